/*
 * Deep-copies an object by writing it with Java serialization into a byte array and reading it
 * back, so src and everything it references must be Serializable.
 */
package com.dalnofen.lib.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@Suppress("UNCHECKED_CAST")
class CloneUtils {
    companion object{
        fun <T> clone(src:T):T{
            var os:ByteArrayOutputStream?=null
            var ois:ObjectInputStream?=null
            var oos:ObjectOutputStream?=null

            try {
                os = ByteArrayOutputStream()
                oos = ObjectOutputStream(os)
                oos.writeObject(src)
                oos.flush()

                ois = ObjectInputStream(ByteArrayInputStream(os.toByteArray()))
                return ois.readObject() as T

            }catch (e:Exception){
                // Any failure, such as a non-serializable field or a class that cannot be resolved
                // on read, is rethrown unchecked.
                throw RuntimeException(e)
            }finally {
                try {
                    // Errors while closing are only printed, so they do not replace the returned
                    // copy or the exception already being thrown.
                    oos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    ois?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
