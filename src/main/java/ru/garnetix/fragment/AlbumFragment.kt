package ru.garnetix.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garnetix.migration.entity.ImageAdapter

class AlbumFragment : Fragment() {
    companion object {
        fun newInstance(position: Int, local: Boolean, paths: ArrayList<String>) = AlbumFragment().apply {
            arguments = Bundle().apply {
                putInt("clicked_pos", position)
                putBoolean("local", local)
                putStringArrayList("paths", paths)
            }
        }

        fun newInstance(position: Int, images: ArrayList<out ImageAdapter>) = AlbumFragment().apply {
            arguments = Bundle().apply {
                putInt("clicked_pos", position)
                putParcelableArrayList("images_list", images)
            }
        }
    }
}
