/*
 * Generic click callback that hands the clicked item of type T to the listener.
 */
package com.selretro.smallpapershell.imp

interface MyOnClickListener<T> {
    //点击的回调
    fun onClick(any: T)
}
