/*
 * Answer to doCountMessage; its body is a list of maps from string keys to Integer values.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.util.List;
import java.util.Map;

public class NetMessageInfo extends NetCertBase {

    public List<Map<String, Integer>> body;
}
