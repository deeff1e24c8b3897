/*
 * Extends BaseResult with a nullable list of strings in data.
 */
package com.selretro.smallpapershell.bean

class PositioningBean : BaseResult(){

    var data :List<String> ?= null
}
