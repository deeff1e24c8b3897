/*
 * Wraps SharedPreferences in static helpers that reopen the named file in private mode on every
 * call. Each write goes through one private routine that picks the editor put method from the
 * value's runtime type and stores any other type as its toString text. Reads pick the getter from
 * the type of the default value instead. Writes are either applied asynchronously or committed
 * with a result. putAdd only stages a value on an editor the caller owns and must later apply or
 * commit.
 */
package com.selretro.smallpapershell.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils {
    companion object {
        const val MODE = Context.MODE_PRIVATE
        const val FILE_NAME = "share_data"

        /**
         * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
         *
         * @param context
         * @param key
         * @param object
         * @param fileName
         */
        fun putApply(context: Context, key: String, `object`: Any, fileName: String) {
            val sp = context.getSharedPreferences(fileName, MODE)
            val editor = sp.edit()
            judgePutDataType(key, `object`, editor)
            // apply queues the disk write in the background and reports no success or failure.
            editor.apply()
        }

        /**
         * 保存键值对  并检测硬盘写入  有返回值  同步方式
         *
         * @param context
         * @param key
         * @param object
         * @param fileName
         * @return
         */
        fun putCommit(
            context: Context?,
            key: String,
            `object`: Any,
            fileName: String
        ): Boolean {
            // A null context writes nothing and reports failure as false.
            if (context != null) {
                val sp = context.getSharedPreferences(fileName, MODE)
                val editor = sp.edit()
                judgePutDataType(key, `object`, editor)
                // commit writes synchronously on the calling thread and returns whether the disk
                // write succeeded.
                return editor.commit()
            } else {
                return false
            }
        }

        /**
         * 保存键值对 无返回值
         *
         * @param context
         * @param key
         * @param object
         * @param fileName
         */
        fun putSync(context: Context?, key: String, `object`: Any, fileName: String) {
            // Same asynchronous apply as putApply, except that a null context silently skips the
            // write.
            if (context != null) {
                val sp = context.getSharedPreferences(fileName, MODE)
                val editor = sp.edit()
                judgePutDataType(key, `object`, editor)
                editor.apply()
            }
        }

        private fun judgePutDataType(key: String, `object`: Any, editor: SharedPreferences.Editor) {
            // For example, a Double 1.5 falls to the else branch and is stored as the string
            // "1.5", so reading it back needs a String default.
            when (`object`) {
                is String -> editor.putString(key, `object`)
                is Int -> editor.putInt(key, `object`)
                is Boolean -> editor.putBoolean(key, `object`)
                is Float -> editor.putFloat(key, `object`)
                is Long -> editor.putLong(key, `object`)
                is Set<*> -> editor.putStringSet(key, `object` as Set<String>?)
                else -> editor.putString(key, `object`.toString())
            }
        }

        /**
         * 用于保存更新后的键值对
         *
         * 递进加入 结束后自行调用apply 或者 commit
         * @param editor
         * @param key
         * @param object
         */
        fun putAdd(editor: SharedPreferences.Editor, key: String, `object`: Any) {
            // Nothing is persisted until the caller runs apply or commit on this same editor, so
            // several putAdd calls can be batched.
            judgePutDataType(key, `object`, editor)

        }

        /**
         * 获得保存数据的方法，我们根据默认值的到保存的数据的具体类型，然后调用相对于的方法获取值
         *
         * @param context
         * @param key
         * @param defaultObject
         * @return defaultObject's type
         */
        fun get(
            context: Context?,
            key: String,
            defaultObject: Any,
            fileName: String
        ): Any? {
            if (context != null) {
                val sp = context.getSharedPreferences(fileName, MODE)
                // The default value chooses the getter. For example, get(ctx, "n", 0, f) calls
                // getInt and returns an Int, while a Double default returns null. If the key holds
                // a different type than the default, the SharedPreferences getter throws
                // ClassCastException.
                when (defaultObject) {
                    is String -> return sp.getString(key, defaultObject)
                    is Int -> return sp.getInt(key, defaultObject)
                    is Boolean -> return sp.getBoolean(key, defaultObject)
                    is Float -> return sp.getFloat(key, defaultObject)
                    is Long -> return sp.getLong(key, defaultObject)
                    is Set<*> -> return sp.getStringSet(key, defaultObject as Set<String>?)
                    else -> return null
                }
            } else {
                // A null context yields null, not the supplied default.
                return null
            }
        }

        /**
         * 移除某个key值已经对应的值
         *
         * @param context
         * @param key
         */
        fun remove(context: Context, key: String, fileName: String) {
            val sp = context.getSharedPreferences(fileName, MODE)
            val editor = sp.edit()
            editor.remove(key)
            editor.apply()
        }

        /**
         * 清除所有数据
         *
         * @param context
         */
        fun clear(context: Context, fileName: String) {
            val sp = context.getSharedPreferences(fileName, MODE)
            val editor = sp.edit()
            editor.clear()
            editor.apply()
        }

        /**
         * 查询某个key是否存在
         *
         * @param context
         * @param key
         */
        fun contains(
            context: Context,
            key: String,
            fileName: String
        ): Boolean {
            val sp = context.getSharedPreferences(fileName, MODE)
            return sp.contains(key)
        }

        /**
         * 返回所有的键值对
         *
         * @param context
         */
        fun getAll(context: Context, fileName: String): Map<String, *> {
            val sp = context.getSharedPreferences(fileName, MODE)
            // Returns every stored entry keyed by name, with values in whatever types they were
            // saved as.
            return sp.all
        }
    }

    /** cannot be instantiated  */
    init {
        // Every attempt to construct the class throws, so it is used only through its companion
        // members.
        throw UnsupportedOperationException("cannot be instantiated")
    }
}
