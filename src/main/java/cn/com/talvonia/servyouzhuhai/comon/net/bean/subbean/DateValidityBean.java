/*
 * Plain holder of five public string fields, filled from entries of a reply body.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class DateValidityBean {
    public String yxbz;
    public String xm;
    public String zjyxqz;
    public String zjhm;
    public String csrq;
}
