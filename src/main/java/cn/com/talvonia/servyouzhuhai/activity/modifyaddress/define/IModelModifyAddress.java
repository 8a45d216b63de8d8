package cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define;

/**
 * 介绍：修改地址 ——  模式层接口
 */

public interface IModelModifyAddress {

}
