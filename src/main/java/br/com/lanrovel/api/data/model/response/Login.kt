/*
 * Carries login data in a mutable data class that Android can pass between components as a
 * Parcelable.
 */
package br.com.lanrovel.api.data.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All fields are nullable vars, so callers must null-check each one before use.
 */
@Parcelize
data class Login(var authenticated: Boolean?,
                 var created: String?,
                 var expiration: String?,
                 var accessToken: String?,
                 var credential: String?,
                 var email: String?,
                 var uuid: String?,
                 var userName: String?,
                 var lastAccess: String?,
                 var message: String?): Parcelable
