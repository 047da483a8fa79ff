package com.dalnelia.tran.newcontacts.util

import android.accounts.Account
import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnelia.tran.newcontacts.models.SearchHistory
import com.dalnelia.tran.newcontacts.models.UserSetting

/**
 * Repository using as a storage
 *
 * @param context app context
 * @property sharedPreferences an instance of SharedPreferences, from Android SDK
 */
class UserSettingRepository(context: Context) {
    private val sharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    /**
     * put key-value to storage
     *
     * @param key key to save value in storage
     * @param value a value will save in storage
     */
    fun put(key: String, value: Any) {
        // Values of any other type are not stored, and the edit still applies with no change.
        sharedPreferences.edit().apply {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
            }
        }.apply()
    }

    /**
     * @param key key to get value
     * @param defaultValue a default value if storage don't contact that key or any error occur
     * @return a Boolean value in storage
     */
    fun getBoolean(key: String, defaultValue: Boolean = true): Boolean {
        // A missing key reads as true unless a default is passed.
        return this.sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * @param key key to get value
     * @param defaultValue a default value if storage don't contact that key or any error occur
     * @return a String value in storage
     */
    fun getString(key: String, defaultValue: String = ""): String {
        return sharedPreferences.getString(key, defaultValue) ?: ""
    }

    /**
     * @param key key to get value
     * @param defaultValue a default value if storage don't contact that key or any error occur
     * @return a Int value in storage
     */
    fun getInt(key: String, defaultValue: Int = 1): Int {
        // A missing key reads as 1 unless a default is passed.
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * @param key key to get value
     * @param defaultValue a default value if storage don't contact that key or any error occur
     * @return a Long value in storage
     */
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    /**
     *
     * save UserSetting object for each account in device
     *
     * @param account an account currently displays on screen
     * @param isVisible a flag decides turn on or off the dataSet in screen
     *
     */
    fun saveAccountVisible(account: Account, isVisible: Boolean) {
        val gson = Gson()
        val editor = sharedPreferences.edit()
        // Reads the stored object and writes it back, so fields other than isVisible keep their
        // saved values.
        val userSetting = getUserSettingObject(account).copy(isVisible = isVisible)
        editor.putString(
            Util.dataSet(account),
            gson.toJson(userSetting)
        )
        editor.apply()
    }
    /**
     *
     * save UserSetting object for each account in device
     *
     * @param account an account currently displays on screen
     * @param displayName name will display instead of account name
     *
     */
    fun saveDisplayName(account: Account, displayName: String) {
        val gson = Gson()
        val editor = sharedPreferences.edit()
        val userSetting = getUserSettingObject(account).copy(displayName = displayName)
        editor.putString(
            Util.dataSet(account),
            gson.toJson(userSetting)
        )
        editor.apply()
    }

    /**
     *
     * get UserSetting data saved in repository
     *
     * @param account an account currently displays on screen
     *
     * @return UserSetting object if data have any, else a new UserSetting object with
     * default values
     *
     */
    fun getUserSettingObject(account: Account): UserSetting {
        // Gson throws on malformed JSON, and the error is not caught here.
        val gson = Gson()
        val userSettingString =
            sharedPreferences.getString(Util.dataSet(account), "").orEmpty()
        // An empty string means nothing is saved for this account yet, so a UserSetting with
        // default values is returned.
        return if (userSettingString.isNotEmpty()) {
            gson.fromJson(
                userSettingString,
                UserSetting::class.java
            )
        } else {
            UserSetting()
        }
    }

    /**
     *
     * add only new contact is viewed by user to memory and storage
     *
     * @param searchHistory new search history will add to repository
     *
     * */
    fun addSearchHistory(searchHistory: SearchHistory) {
        // The loaded list is already cut to LIMIT_DATA_SEARCH entries. So at most 11 entries are
        // written, and the next read keeps the newest 10.
        val currentListHistories = this.getSearchHistories().toMutableList()
        // Drops an earlier entry for the same contact, so viewing it again moves it to the newest
        // place instead of adding a duplicate.
        val newList = currentListHistories.filterNot {
            it.contactId == searchHistory.contactId
        }
        val mutableList = newList.toMutableList().apply {
            add(searchHistory)
        }
        val gson = Gson()
        val jsonNewList = gson.toJson(mutableList)

        sharedPreferences.edit().apply {
            putString(Constants.HISTORY, jsonNewList)
        }.apply()
    }


    /**
     *
     * getting search history from storage if it exist
     *
     * @return search history data sorted by access time, most recent first,
     * limited to LIMIT_DATA_SEARCH items
     *
     * */
    fun getSearchHistories(): List<SearchHistory> {
        val gson = Gson()

        val jsonHistoriesLog = sharedPreferences.getString(Constants.HISTORY, "").orEmpty()

        return if (jsonHistoriesLog.isNotEmpty()) {
            // A TypeToken keeps the element type, which is erased from a plain List class at
            // runtime.
            val type = object : TypeToken<ArrayList<SearchHistory>>() {}.type
            // Ascending sort then reversed gives newest first, so the stored order does not
            // matter.
            gson.fromJson<List<SearchHistory>>(jsonHistoriesLog, type).sortedBy {
                it.accessTime
            }.reversed().take(Constants.LIMIT_DATA_SEARCH)
        } else {
            emptyList()
        }
    }

}
