package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

/***

 * @Description: 下拉列表数据Bean

 */
data class PopupDataBean (
        /**
         * 名称
         */
        var name: String,
        /**
         * id
         */
        var id: String,
        /**
         * icon
         */
        var iconRes: Int,
        /**
         * 路径
         */
        var path: String)
