/*
 * Extends BaseResult with a single nullable string in data.
 */
package com.selretro.smallpapershell.bean

class PayIdBean :BaseResult(){

    var data :String ?=null
}
