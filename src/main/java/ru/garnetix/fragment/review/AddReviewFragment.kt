/*
 * Lets the user write a review for a company, give it a star rating and attach gallery images,
 * then posts it as a multipart form. Picked images are uploaded right away through FileLoader
 * while a progress dialog counts them. Each uploaded image lands in attachments as a server image,
 * and the form sends only their ids, not the files. filePaths feeds the thumbnail list, and a
 * removal at a position drops that slot from both lists when attachments reaches it. On success
 * the created review and the company id go back to the target fragment and the host, and the
 * fragment pops itself off the back stack.
 */
package ru.garnetix.fragment.review

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_new_review.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.ImagesAdapter
import ru.garnetix.fragment.AlbumFragment
import ru.garnetix.http.FileLoader
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.RatingBarSvg
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.Api
import ru.garnetix.migration.entity.ServerImage
import ru.garnetix.model.Review
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.Glide4Engine
import ru.garnetix.util.PermissionUtils

class AddReviewFragment: BaseAppFragment(), View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    override fun onResume() { super.onResume()
        context.setCurrentTitle(Garnetix.getStr(R.string.add_review))
    }

    companion object {
        /**
         * The picker result comes back to onActivityResult under this code. ADD_REVIEW_CODE tags
         * the result sent back after posting, and READ_EXTERNAL_STORAGE is the permission request
         * code.
         */
        private const val REQUEST_CODE_CHOOSE = 1023
        const val ADD_REVIEW_CODE = 88
        const val READ_EXTERNAL_STORAGE = 22
        /** Use this factory method to create a new instance of this fragment */
        @JvmStatic
        fun newInstance(companyId: Int): AddReviewFragment {
            return AddReviewFragment().apply {
                arguments = Bundle().apply {
                    putInt("bsID", companyId)
                }
            }
        }
    }

    /**
     * Position of the thumbnail whose popup menu is open. It is set in popupClick and read in
     * onMenuItemClick, because the menu callback receives only the item.
     */
    private var clickedPosition = 0
    private var companyId: Int = 0
    private val adapter by lazy { ImagesAdapter(createItemClick()) }
    /**
     * Local paths of the picked images, which the adapter shows. attachments holds the server
     * images from the upload, and only those are sent with the form.
     */
    private val filePaths: ArrayList<String> = ArrayList()
    private val attachments = ArrayList<ServerImage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Добавить отзыв", this)
        arguments?.let {
            companyId = it.getInt("bsID")
        }
    }

    /**
     * Positions below filePaths.size are picked images and open the menu. Any higher position
     * starts the gallery flow, e.g. position 2 when two images are shown.
     */
    private fun createItemClick(): SimpleItemClickListener =
        SimpleItemClickListener { itemView, position ->
            if (filePaths.size > position) {
                popupClick(itemView, position)
            } else {
                checkPermissionGallery()
            }
        }

    private fun checkPermissionGallery() {
        // The answer to the permission request arrives in onRequestPermissionsResult, which calls
        // this method again.
        if (PermissionUtils.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(
                context, READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Garnetix.getStr(R.string.permission_rationale_external)
            )
        } else {
            startPicker()
        }
    }

    /**
     * Each pick replaces the previous images, so it may hold up to 5.
     */
    private fun startPicker() {
        // The selection comes back to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .maxSelectable(5)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .forResult(REQUEST_CODE_CHOOSE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_new_review, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the same filePaths list that later picks and removals change, and
        // setModel is called again after each change.
        adapter.setModel(filePaths)
        images_list.adapter = adapter
        setupEditText()
        // The bar starts at a full 5 stars, so the zero-rating check in sendClick only fires if
        // the user clears the rating.
        rating_bar.max = 5
        rating_bar.rating = 5f

        send_button.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == net.garnetix.westudio.R.id.send_button) {
            sendClick()
        }
    }

    private fun sendClick() {
        // Checks run in order and stop at the first failure: text shorter than 5 characters, then
        // a zero rating. Only after both pass is the request built and run with a progress
        // message.
        if (review_edit.text.length < 5) {
            Garnetix.showToast(Garnetix.getStr(R.string.must_be_over_symbols, "5"))
            return
        }

        if (rating_bar.rating == 0f) {
            Garnetix.showToast(R.string.must_rate)
            return
        }
        val url: String = Queries.addReview()
        OkHttpQuery(url, context, createAddReviewResponse(), createReviewEntity(),
            getString(R.string.review_sending)).execute()
    }

    private fun createAddReviewResponse(): HttpResponseListener {
        return object : HttpResponseListener {
            /**
             * The reply's data object is parsed into a Review. The same intent goes first to the
             * target fragment and then, after the back stack pop, to the host, both under
             * ADD_REVIEW_CODE.
             */
            override fun onAnswerReceived(jsonObject: JSONObject) {
                val json = JSON(jsonObject.getJSONObject("data"))
                val review = Review(json)
                val intent = Intent()
                intent.putExtra("bsID", companyId)
                intent.putExtra("review", review)
                targetFragment?.onActivityResult(ADD_REVIEW_CODE, Activity.RESULT_OK, intent)
                parent.popBackStack()
                context.onActivityResult(ADD_REVIEW_CODE, Activity.RESULT_OK, intent)
            }

            override fun onError(error: String, code: Int) {
                Garnetix.showToast(error)
            }
        }
    }

    /**
     * The form is built from the text and rating as they stand at send time. Stars are truncated
     * to an int, e.g. 4.5 becomes 4. Each entry in attachments adds one files[] part holding its
     * server id, so only images whose upload has already reported back are included.
     */
    private fun createReviewEntity(): RequestBody {
        val multipartBuilder: MultipartBody.Builder = MultipartBody.Builder()
        multipartBuilder.setType(MultipartBody.FORM)
        multipartBuilder.addFormDataPart("company", companyId.toString())
        multipartBuilder.addFormDataPart("text", review_edit.text.toString())
        multipartBuilder.addFormDataPart("stars", rating_bar.rating.toInt().toString())
        for (i in attachments.indices) {
            multipartBuilder.addFormDataPart("files[]", attachments[i].id.toString())
        }
        return multipartBuilder.build()
    }

    private fun setupEditText() {
        // This counter uses a literal 600 and updates after each edit, e.g. 120 characters shows
        // 480.
        review_edit.setText("")
        remain.text  = getString(R.string.remain_symbols, "600")

        review_edit.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val remaining = 600 - s.length
                remain.text  = getString(R.string.remain_symbols, remaining.toString())
            }
        })
    }

    private fun popupClick(v: View, position: Int) {
        val popup = PopupMenu(activity!!, v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.review_menu, popup.menu)
        // The position is kept in a field because onMenuItemClick receives only the menu item.
        this.clickedPosition = position
        popup.setOnMenuItemClickListener(this)
        popup.show()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Opens the album at the tapped image, over the whole list of paths.
        if (item.itemId == R.id.overview) {
            parent.replaceFragment(
                AlbumFragment.newInstance(clickedPosition, true, filePaths)
            )
        }

        if (item.itemId == net.garnetix.westudio.R.id.ivCheckbox) {
            // Removes the path, and removes the attachment only when an uploaded image exists at
            // that index. Returning false leaves the click unconsumed.
            filePaths.removeAt(clickedPosition)
            if (clickedPosition < attachments.size) attachments.removeAt(clickedPosition)
            adapter.setModel(filePaths)
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
      grantResults: IntArray) {
        // Only a grant for this request code re-enters checkPermissionGallery, which then reads
        // the updated permission state.
        if (requestCode == READ_EXTERNAL_STORAGE && PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.READ_EXTERNAL_STORAGE))
            checkPermissionGallery()
    }

    override fun onPause() {
        super.onPause()
        Garnetix.hideKeyboard(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-empty result replaces filePaths. attachments is cleared either way and the whole
        // current list is uploaded again, so an empty result re-uploads the earlier paths.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val paths: List<String>? = data?.getStringArrayListExtra("extra_result_selection_path")
            if (!paths.isNullOrEmpty()){
                filePaths.clear()
                filePaths.addAll(paths)
                adapter.setModel(filePaths)
            }
            attachments.clear()
            // A copy is passed, so later removals from filePaths do not change the list the loader
            // received.
            onPickCodeReceived(ArrayList(filePaths))
        }
    }

    private fun onPickCodeReceived(paths: ArrayList<String>) {
        val loader = FileLoader(paths, serverImageListener())
        // The progress dialog covers the upload, and the uploaded images arrive in
        // serverImageListener.
        loader.setLoadingWrapper(ProgressDialogLoader())
        loader.upload(Api.file)
    }

    private fun serverImageListener(): FileLoader.FilesLoadingListener {
        return object : FileLoader.FilesLoadingListener {
            override fun onFilesLoaded(images: ArrayList<ServerImage>?) {
                // A null result adds nothing.
                if (images != null) {
                    attachments.addAll(images)
                }
            }
        }
    }

    /**
     * Progress dialog driven by FileLoader. onCreate opens it at 0 of max, onProgress updates the
     * count (e.g. 2 of 5) and onDestroy dismisses it. Because of the null-safe calls, progress or
     * destroy arriving before create does nothing.
     */
    inner class ProgressDialogLoader : FileLoader.LoadingCallback {
        private var dialog: ProgressDialog? = null

        override fun onCreate(max: Int) {
            dialog = ProgressDialog(context)
            dialog?.setMessage(Garnetix.getStr(R.string.loading_count, "0", max.toString()))
            dialog?.show()
        }

        override fun onProgress(current: Int, max: Int) {
            dialog?.setMessage(Garnetix.getStr(R.string.loading_count, current.toString(), max.toString()))
        }

        override fun onDestroy() {
            dialog?.dismiss()
        }
    }
}
