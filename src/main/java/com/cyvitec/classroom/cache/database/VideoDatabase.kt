/*
 * Defines the Room database for the single video-download table and keeps one lazily built
 * instance in its companion, publishing its DAO through a field that DVHelper reads. initAndOpenDB
 * stores the Application the builder needs, openDB builds or reuses the instance, and closeDB
 * closes it so the next openDB builds a new one.
 */
package com.cyvitec.classroom.cache.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [DVEntity::class], version = 1, exportSchema = true)
internal abstract class VideoDatabase : RoomDatabase() {
    abstract fun videoDownloadDao(): VideoDownloadDao

    /**
     * instance static method and fields
     */
    companion object {
        internal lateinit var videoDownloadDao: VideoDownloadDao

        private lateinit var application: Application

        @Volatile
        private var instance: VideoDatabase? = null


        /**
         * must be called before videoDownloadDao is used
         */
        fun initAndOpenDB(application: Application) {
            this.application = application
            openDB()
        }

        fun openDB() {
            videoDownloadDao = getInstance().videoDownloadDao()
        }


        private fun getInstance(): VideoDatabase {

            // Double-checked locking on the volatile field keeps concurrent callers from building
            // two databases.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // With destructive fallback, a version change lacking a migration drops
                        // all stored download rows.
                        instance = Room.databaseBuilder(application, VideoDatabase::class.java, "videodownload.db")
                                .allowMainThreadQueries()
                                .fallbackToDestructiveMigration()
                                .build()
                    }
                }
            }

            return instance!!
        }


        fun closeDB() {
            instance?.close()
            instance = null
        }
    }
}
