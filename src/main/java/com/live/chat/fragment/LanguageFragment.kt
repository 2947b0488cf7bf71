/*
 * Shows a list of languages and puts a check mark on the one whose code matches the stored
 * preference. onCreateView inflates the layout and binds its views by id. onViewCreated builds
 * ChoiceItem rows from two parallel arrays and passes them to LanguageAdapter. Row clicks go to an
 * ExitAfterSelectListener that holds the same list. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.LanguageItemBinding
import app.bindings.LanguageListBinding
import com.live.chat.R
import com.live.chat.base.Prefs
import app.listener.ActionClickListener
import app.records.ChoiceItem

class LanguageFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The !! uses in onViewCreated rely on
     * running inside that window.
     */
    private var _binding: LanguageListBinding? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_28, container, false)
        // missingId always holds the id being looked up, so the exception names the first view
        // that is absent.
        var missingId = R.id.fl
        val layout = ViewBindings.findChildViewById(view, R.id.fl) as FrameLayout?
        if (layout != null) {
            missingId = R.id.iv1
            val icon = ViewBindings.findChildViewById(view, R.id.iv1) as ImageView?
            if (icon != null) {
                missingId = R.id.list
                val list = ViewBindings.findChildViewById(view, R.id.list) as RecyclerView?
                if (list != null) {
                    _binding = LanguageListBinding(view as RelativeLayout, layout, icon, list, 3)
                    return _binding!!.root
                }
            }
        }
        // Reached only when fl, iv1 or list is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val items = arrayOf("English", "العربية (Arabic)", "Español (Spanish)", "Türkçe (Turkish)", "한국어 (Korean)",
            "Deutsch (German)", "日本語 (Japanese)", "Italiano (Italian)", "हिन्दी (Hindi)", "中文繁體 (Traditional Chinese)",
            "ไทย (Thai)", "Français (French)")
        // Must stay index-aligned with items, because the code at index i belongs to the name at
        // index i. For example, index 9 pairs "zh-rTW" with Traditional Chinese. A shorter array
        // would throw while the rows are built.
        val languageCodes = arrayOf("en", "ar", "es", "tr", "ko", "de", "ja", "it", "hi", "zh-rTW", "th", "fr")
        val selectedCode = Prefs.getString("yuewivnyesd", "")


        val languages = items.indices.mapTo(ArrayList()) { index ->
            ChoiceItem().apply {
                name = items[index]
                // The codes are distinct, so at most one row is marked selected.
                selected = languageCodes[index] == selectedCode
                code = languageCodes[index]
            }
        }
        (_binding!!.listView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())

        (_binding!!.listView as RecyclerView).adapter = LanguageAdapter(layoutInflater, languages, ExitAfterSelectListener(languages, this))
        (_binding!!.iconView as ImageView).setOnClickListener(ActionClickListener(this, 8))
    }

    /**
     * Renders ChoiceItem rows and reports the clicked position through onItemClick. It never
     * changes any selection itself.
     */
    class LanguageAdapter(
        private val inflater: LayoutInflater,
        private val items: List<ChoiceItem>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<LanguageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = inflater.inflate(R.layout.item36, parent, false)
            // Uses the same missingId pattern for iv1 and then tv1.
            var missingId = R.id.iv1
            val icon = ViewBindings.findChildViewById(view, R.id.iv1) as ImageView?
            if (icon != null) {
                missingId = R.id.tv1
                val label = ViewBindings.findChildViewById(view, R.id.tv1) as TextView?
                if (label != null) {
                    return LanguageViewHolder(LanguageItemBinding(view as RelativeLayout, icon, label))
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val item = items[position]
            holder.binding.label.text = item.name

            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a reused row could keep a stale check mark.
            if (item.selected) {
                holder.binding.checkMark.visibility = View.VISIBLE
            } else {
                holder.binding.checkMark.visibility = View.GONE
            }

            // The lambda captures the position at bind time, so if items change without a rebind,
            // a click reports the old index.
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        override fun getItemCount(): Int = items.size
    }


    class LanguageViewHolder(val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
