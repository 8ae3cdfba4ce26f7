package ru.garnetix.migration.module.navigation.more.profile

import android.view.View
import androidx.lifecycle.MutableLiveData
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.http.FileLoader
import ru.garnetix.migration.common.core.BaseViewModel
import ru.garnetix.migration.data.network.ApiResponse
import ru.garnetix.migration.entity.ServerImage
import ru.garnetix.migration.entity.User

/**
 * Loads the signed-in user for the profile screen, saves an uploaded avatar as the user's icon
 * and turns row clicks into calls on the attached [ProfileView].
 */
class ProfileViewModel : BaseViewModel(), FileLoader.FilesLoadingListener {
    val user = MutableLiveData<User>()

    init {
        init()
    }

    fun init() = executeQuery(repository.getUser(), ::onUser) { onError(it) }

    /** The uploaded avatar becomes the user's icon; a failed upload (null) shows its error. */
    override fun onFilesLoaded(images: ArrayList<ServerImage>?) {
        val image = images?.firstOrNull() ?: return onError(Garnetix.getStr(R.string.more_upload_error))
        executeQuery(repository.updateUser(null, image.id), ::onUser) { onError(it) }
    }

    private fun onUser(answer: ApiResponse<User>) {
        if (answer.isError) onError(answer.error) else user.value = answer.data
    }

    /** A row click, by the row's id. */
    fun onClick(row: View) {
        val view = view as? ProfileView ?: return
        when (row.id) {
            R.id.userBlock -> view.showLogo()
            R.id.btnUser -> view.showUserDialog()
            R.id.btnPassword -> view.showPasswordDialog()
            R.id.btnWeekStart -> view.openWeekStartSettings()
            R.id.btnPolicy -> view.openPolicy()
            R.id.btnDelete -> view.showDeleteDialog()
        }
    }
}
