package cn.com.talvonia.servyouzhuhai.comon.view

/**
 * TalvoniaCustomDialog puts all buttons in one row or one column.
 */
enum class ButtonOrientation {
    //横向
    HORIZONTAL,

    //竖向
    VERTICAL
}
