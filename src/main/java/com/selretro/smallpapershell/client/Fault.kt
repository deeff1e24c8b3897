/*
 * Runtime exception carrying a numeric error code alongside its message.
 */
package com.selretro.smallpapershell.client

class Fault(val errorCode: Int, message: String) : RuntimeException(message)
