/*
 * Bundles the title, content view, buttons and button layout direction that TalvoniaCustomDialog
 * reads.
 */
package cn.com.talvonia.servyouzhuhai.comon.view

import android.view.View

class DialogConfig(
    val title: String,
    val contentView: View,
    val buttonStyles: List<ButtonStyle>,
    val buttonOrientation : ButtonOrientation = ButtonOrientation.VERTICAL
)
