/*
 * Synchronous use cases that read the signed-in user from the cache's `userProfile`: whether
 * someone is signed in, the profile itself, and a drawn initials badge. `DeleteAccount` calls
 * `SignOut` first and only then opens the deletion page. With no cached profile,
 * `GetCurrentUserProfile` and `CreateUserProfileImage` answer with a result that holds no data,
 * not an error.
 */
package com.belrelia.sdk.usecases.user.profile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.R
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.SignOut

/** Whether a user is signed in (holds a token). */
class IsUserAuthorized(private val cache: CacheManager) : SyncUseCase<IsUserAuthorized.Request, IsUserAuthorized.Response>() {
    /**
     * A cached profile whose token is null counts as signed out. This always returns data, and
     * `IsTransferAllowedForUser` relies on that when it uses `!!`.
     */
    override fun execute(request: Request) = UseCase.Result(Response(cache.userProfile?.token != null))

    class Request

    data class Response(val isAuthorized: Boolean)
}

/** The signed-in user's profile; no data when nobody is signed in. */
class GetCurrentUserProfile(private val cache: CacheManager) :
    SyncUseCase<GetCurrentUserProfile.Request, GetCurrentUserProfile.Response>() {
    /**
     * `BankAccountOperation` reads `data?.profile`, so a null profile here makes that operation
     * return an empty result.
     */
    override fun execute(request: Request) = UseCase.Result(cache.userProfile?.let { Response(it) })

    class Request

    data class Response(val profile: AXSUserProfile)
}

/** The signed-in user's picture: their initials on a round badge; no data when nobody is signed in. */
class CreateUserProfileImage(private val cache: CacheManager) :
    SyncUseCase<CreateUserProfileImage.Request, CreateUserProfileImage.Response>() {
    /**
     * Example with `SIZE` 128: the circle has centre (64, 64) and radius 64, so it touches all
     * four edges, and the text size is 51.2.
     */
    override fun execute(request: Request): UseCase.Result<Response> {
        val profile = cache.userProfile ?: return UseCase.Result()
        val image = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        Canvas(image).apply {
            drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY })
            // `firstOrNull` skips a blank name, so first name "ada" with an empty last name gives
            // "A". With both names empty, the badge is drawn without text.
            val initials = listOf(profile.firstName, profile.lastName).mapNotNull { it.firstOrNull()?.uppercase() }.joinToString("")
            val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = SIZE / 2.5f; textAlign = Paint.Align.CENTER }
            // `ascent` is negative, so subtracting half of (`descent` + `ascent`) moves the
            // baseline down and centres the glyphs vertically on 64.
            drawText(initials, SIZE / 2f, SIZE / 2f - (text.descent() + text.ascent()) / 2, text)
        }
        return UseCase.Result(Response(image))
    }

    class Request

    /**
     * This is nullable, but `execute` always sets it.
     */
    data class Response(val profileImage: Bitmap?)

    private companion object {
        const val SIZE = 128
    }
}

/** Signs the user out and opens the page where they delete their account. */
class DeleteAccount(private val context: Context, private val signOut: SignOut) :
    SyncUseCase<DeleteAccount.Request, Unit>() {
    /**
     * Sign-out runs before the page opens, and `SignOut`'s own result is not checked.
     */
    override fun execute(request: Request): UseCase.Result<Unit> {
        signOut(SignOut.Request())
        // `FLAG_ACTIVITY_NEW_TASK` is required when `context` is not an Activity, for example the
        // application context.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.axs_url_delete_account))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return UseCase.Result(Unit)
    }

    class Request
}
