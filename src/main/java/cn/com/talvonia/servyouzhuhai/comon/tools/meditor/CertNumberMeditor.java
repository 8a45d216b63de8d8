/*
 * A text watcher that ties EditTexts to filters. After any bound field changes, it walks every
 * holder and reads that holder's current text. For each filter that accepts the text, it calls
 * action with the same text. One watcher is registered on all bound fields, so an edit in any
 * field reprocesses all of them.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:  身份证号与性别以及出生日期的绑定
 **/
public class CertNumberMeditor implements TextWatcher {

    private List<DataHolder> holders = new ArrayList<>();

    private class DataHolder {
        private EditText div;
        private IProcessFilter[] filters;

        public DataHolder(EditText div,
                          TextWatcher watcher,
                          IProcessFilter... filters) {
            this.div = div;
            this.filters = filters;
            // Registering the outer watcher here is what makes each bound field trigger
            // afterTextChanged.
            this.div.addTextChangedListener(watcher);
        }
    }

    public void bind(EditText div, IProcessFilter... filters) {
        holders.add(new DataHolder(div, this, filters));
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

        for(DataHolder holder : holders) {
            // Holders with a null field or null filters are skipped.
            if(holder.div!=null && holder.filters!=null){
                for (IProcessFilter filter : holder.filters) {
                    // The text comes from each holder's own field, not from the Editable s, so
                    // every holder is handled the same way whichever field changed.
                    if (filter.filter(holder.div.getText().toString()))
                        filter.action(holder.div.getText().toString());
                }
            }
        }
    }
}
