/*
 * Fills a country TextView from CertificateUtil.getCountry, using the stored certificate type code
 * and the ID number passed to action. filter accepts every string, so a caller that checks filter
 * before calling action runs the action on each change.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CountryCodeBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

public class CountryFilter implements IProcessFilter<String, Void> {

    private TextView countryView;
    private CountryCodeBean countryCodeBean;
    private String certTypeCode;

    /**
     * Before storing the type code, this resets the view to the result of getCountry with two
     * empty strings. It needs a non-null countryView.
     */
    public void setCertTypeCode(String certTypeCode){
        countryCodeBean = CertificateUtil.getCountry("","");
        countryView.setText(countryCodeBean.getGjhdqmc());
        this.certTypeCode = certTypeCode;
    }

    public CountryFilter(TextView countryView) {
        this.countryView = countryView;
    }

    @Override
    public boolean filter(@NonNull String content) {
        return true;
    }

    @Override
    public Void action(Object... params) {
        String idNumber = (String)params[0];
        // Only a disabled view is filled, so a view the user can edit keeps its own entry.
        if(countryView!=null && !countryView.isEnabled()){
            countryCodeBean = CertificateUtil.getCountry(certTypeCode,idNumber);
            countryView.setText(countryCodeBean.getMappingInfo());
        }
        return null;
    }

    /**
     * This needs countryCodeBean to have been set first, by setCertTypeCode or by action.
     */
    public String getCountryCode() {
        return countryCodeBean.getMappingCode();
    }
}
