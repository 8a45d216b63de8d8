package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps

/**
 * The length limit filter: passes text no longer than the given maximum.
 */
typealias MaxSizeFilter = MaxSizeNewFilter
