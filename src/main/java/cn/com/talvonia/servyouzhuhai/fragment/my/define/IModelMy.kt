package cn.com.talvonia.servyouzhuhai.fragment.my.define

/**
 * 我的 —— 模式层接口
 */
interface IModelMy {
    /**
     * Fetches the authorization count for the given lt value.
     */
    fun requestAuthorizeNum(lt: String)
}
