package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * A company's VAT declaration status: declared or not (sbbz) and the declared tax.
 */
public class VATInfo {
    public String sbbz;
    public String ynse;
}
