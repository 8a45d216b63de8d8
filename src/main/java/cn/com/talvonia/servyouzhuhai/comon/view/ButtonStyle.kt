package cn.com.talvonia.servyouzhuhai.comon.view

import android.view.View

/**
 * 按钮样式
 */
class ButtonStyle(val text :String, val textColor: Int, val bgRes : Int, val clickAction:(View)-> Unit)
