package cn.com.talvonia.servyouzhuhai.comon.preferences;

import com.app.baseframework.util.PreferencesUtil;

/**
 * Per-company invoice signing settings: whether invoices need a certificate signature, and the
 * SM3 digest kept for the signer.
 */
public class PreferencesDataManager {

    private static final PreferencesDataManager INSTANCE = new PreferencesDataManager();

    public static PreferencesDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isInvoiceNeedCertSign(String companyId) {
        return "Y".equals(PreferencesUtil.getString("invoice_need_cert_sign_" + companyId, "N"));
    }

    public String getInvoiceCertSignSM3Digest(String organizationIdNum) {
        return PreferencesUtil.getString("invoice_cert_sign_sm3_" + organizationIdNum, "");
    }
}
