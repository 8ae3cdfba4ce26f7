package ru.garnetix.migration.common.core

import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.garnetix.Garnetix
import ru.garnetix.migration.data.Repository

/**
 * Base of the screens' view models. The screen attaches itself as [view] while it exists;
 * requests run on the io scheduler and answer on the main thread until the model is cleared.
 */
open class BaseViewModel : ViewModel() {
    protected var view: Any? = null
    val repository: Repository by lazy { Repository() }
    private val disposables = CompositeDisposable()

    open fun attachView(view: Any) {
        this.view = view
    }

    open fun detachView() {
        view = null
    }

    fun <T> executeQuery(request: Single<T>, onResult: (T) -> Unit, onFailure: (Throwable) -> Unit) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onFailure(it) }))
    }

    open fun onError(message: String?) {
        Garnetix.showToast(message)
    }

    open fun onError(error: Throwable) {
        onError(error.message)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
