package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

/**
 * An entry of a pick list: the code that is stored or sent, and the text that is shown.
 */
public interface IDataMapping {

    String getMappingCode();

    String getMappingInfo();
}
