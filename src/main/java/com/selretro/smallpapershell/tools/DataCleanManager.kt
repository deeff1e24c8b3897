/*
 * Adds up and empties the internal and external cache folders. The total is shown in KB, MB or GB
 * with two decimals.
 */
package com.selretro.smallpapershell.tools

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 缓存大小和清除缓存
 */
object DataCleanManager {

    fun getTotalCacheSize(context: Context): String {
        return getFormatSize(cacheDirs(context).sumOf { folderSize(it) }.toDouble())
    }

    fun clearAllCache(context: Context) {
        // Deletes only what is inside each cache folder and keeps the folders.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * externalCacheDir can be null, for example without shared storage, and is then left out.
     */
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun folderSize(file: File): Long = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // Anything under 1024 bytes shows as 0k; for example, 1536 bytes gives 1.50KB.
        if (kiloByte < 1) return "0k"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return format(kiloByte) + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return format(megaByte) + "MB"
        return format(gigaByte) + "GB"
    }

    private fun format(value: Double): String = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
