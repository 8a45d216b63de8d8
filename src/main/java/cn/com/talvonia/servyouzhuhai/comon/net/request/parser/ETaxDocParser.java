package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ETaxDocParserBean;

import java.util.ArrayList;

/**
 * The e-tax documents to show the selected company, first one first.
 */
public class ETaxDocParser extends NetCertBase {

    public ArrayList<ETaxDocParserBean> body;
}
