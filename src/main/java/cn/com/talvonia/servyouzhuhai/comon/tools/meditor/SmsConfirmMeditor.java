/*
 * Enables a target view only while every bound EditText's text passes its filters, and recomputes
 * this after each text change. Each holder is in either AND mode, where all filters must pass, or
 * OR mode, where at least one must pass. The mode is chosen at bind time and defaults to AND. The
 * target starts disabled and is not recomputed on bind, so it stays disabled until the first edit.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import java.util.ArrayList;
import java.util.List;

public class SmsConfirmMeditor implements TextWatcher {

    private List<DataHolder> holders = new ArrayList<>();
    private View destinyView;

    private SmsConfirmMeditor(){}
    /**
     * A null target is rejected, because afterTextChanged calls setEnabled on it.
     */
    public SmsConfirmMeditor(View destinyView) {
        if(destinyView!=null){
            this.destinyView = destinyView;
            this.destinyView.setEnabled(false);
        } else {
            throw new IllegalStateException("destinyView can not be null");
        }
    }

    private class DataHolder {
        private EditText div;
        private IProcessFilter[] filters;
        private boolean isOr;

        public DataHolder(EditText div,
                          TextWatcher watcher,
                          IProcessFilter... filters) {
            // Without the flag, the holder uses AND mode.
            this(div, watcher, false, filters);
        }

        public DataHolder(EditText div,
                          TextWatcher watcher,
                          boolean isOr,
                          IProcessFilter... filters) {
            this.div = div;
            this.isOr = isOr;
            this.filters = filters;
            // The shared watcher makes an edit in any bound field re-evaluate all holders.
            this.div.addTextChangedListener(watcher);
        }
    }

    public void bind(EditText div, IProcessFilter... filters) {
        bind(div, false, filters);
    }

    public void bind(EditText div, boolean isOr, IProcessFilter... filters) {
        holders.add(new DataHolder(div, this, isOr, filters));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (holders == null) return;

        boolean ennable = true;

        for (DataHolder holder : holders) {
            // Holders with a null field or null filters are skipped and count as passing.
            if (holder.div != null && holder.filters != null) {
                // In OR mode, if filter A rejects and filter B accepts, isFilter becomes true and
                // the holder passes. An empty filter array fails in OR mode but passes in AND
                // mode.
                if(holder.isOr){
                    boolean isFilter = false;
                    for (IProcessFilter filter : holder.filters) {
                        if (filter.filter(holder.div.getText().toString())) {
                            isFilter = true;
                            break;
                        }
                    }
                    if(!isFilter) {
                        ennable = false;
                        break;
                    }
                } else {
                    for (IProcessFilter filter : holder.filters) {
                        // This break leaves only the inner loop, so later holders are still
                        // checked, but nothing sets ennable back to true. With no holders bound,
                        // the target ends up enabled.
                        if (!filter.filter(holder.div.getText().toString())) {
                            ennable = false;
                            break;
                        }
                    }
                }
            }
        }

        destinyView.setEnabled(ennable);
    }
}
