/*
 * Provides a lazily created singleton that runs tasks on a shared cached thread pool. It also
 * holds app-wide constants for the photo limit, the storage path and the server addresses.
 */
package com.selretro.smallpapershell.manager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppManager {
    private var machineId: String = ""

    private var cachedThreadPool: ExecutorService? = null

    fun applyCachedThreadPool(runnable: Runnable) {
        // The pool is built on the first call only, and a cached pool reuses idle threads or
        // starts new ones, so tasks do not queue.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool()
        }
        cachedThreadPool?.execute(runnable)
    }

    companion object {
        val instances: AppManager by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            AppManager()
        }

        //扫描照片最大4张
        const val MAX_SELECT_PIC_NUM = 4
        //APP的存储路径
        const val APP_SAVE_PATH = "/download/"
        //app的服务器地址
        const val BASE_URL = "https://server.example"
        //新的服务器地址
        const val BASE_URL_NEW = "https://server-new.example"
    }
}
