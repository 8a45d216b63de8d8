/*
 * Keeps a target view enabled only while every bound input passes. An EditText passes when all its
 * filters accept its text, and a CompoundButton passes when it is checked. Binding registers this
 * object as a text watcher or a checked listener, and each change recomputes the state across all
 * holders. The target is disabled in the constructor, and bind does not recompute it, so it stays
 * disabled until the first change event.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:  确认是否可用
 **/
public class EnnableMeditor implements TextWatcher ,CompoundButton.OnCheckedChangeListener {

    private List<DataHolder> holders = new ArrayList<>();
    private View destinyView;

    private EnnableMeditor(){}
    /**
     * A null target is rejected at once, because countEnnable later calls setEnabled on it.
     */
    public EnnableMeditor(View destinyView) {
        if(destinyView!=null){
            this.destinyView = destinyView;
            this.destinyView.setEnabled(false);
        } else {
            throw new IllegalStateException("destinyView can not be null");
        }
    }

    private class DataHolder {
        private View div;
        private IProcessFilter[] filters;

        public DataHolder(View div,
                          TextWatcher watcher,
                          CompoundButton.OnCheckedChangeListener listener,
                          IProcessFilter... filters) {
            this.div = div;
            this.filters = filters;
            // A view that is neither an EditText nor a CompoundButton gets no listener, and its
            // filter returns false, which keeps the target disabled.
            if(div instanceof EditText){
                ((EditText)this.div).addTextChangedListener(watcher);
            } else if(div instanceof CompoundButton){
                ((CompoundButton)this.div).setOnCheckedChangeListener(listener);
            }
        }

        public boolean filter() {
            if(div instanceof EditText){
                for(IProcessFilter filter:filters){
                    // Each filter sees the field's current text, and the first rejection fails the
                    // holder. An EditText with an empty filter array passes.
                    if(!filter.filter(((EditText)div).getText().toString())) return false;
                }
                return true;
            } else if(div instanceof CompoundButton){
                return ((CompoundButton)div).isChecked();
            } else
                return false;
        }
    }

    public void bind(View div, IProcessFilter... filters) {
        holders.add(new DataHolder(div, this, this, filters));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        countEnnable();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void countEnnable(){
        if (holders == null) return;
        boolean ennable = true;

        // The first failing holder ends the loop. With no holders bound, the target becomes
        // enabled.
        for(DataHolder holder:holders){
            if(!holder.filter()){
                ennable = false;
                break;
            }
        }
        destinyView.setEnabled(ennable);
    }

    @Override
    public void afterTextChanged(Editable s) {
        countEnnable();
    }
}
