/*
 * Wraps one Int resource id; as a data class it gets value equality.
 */
package com.selretro.smallpapershell.bean

data class LocBannerData(var idRes: Int)
