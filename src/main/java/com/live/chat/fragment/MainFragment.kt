/*
 * Inflates the fragment_12 layout and builds a SettingsBinding by hand, checking each required
 * child in a fixed order and failing with the resource name of the first one missing. Once the
 * view exists, onViewCreated wires click listeners onto eight of the bound views, reusing the same
 * listener classes with different int arguments. onDestroyView drops the binding, so it is usable
 * only between view creation and view destruction.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bindings.SettingsBinding
import app.handlers.ClickHandler
import nodes.TreeNode2
import com.live.chat.R
import java.util.Stack

/**
 * 主视图片段
 *
 * 绑定 fragment_12 布局，并为其中的视图设置点击监听器。
 */
class MainFragment : Fragment() {

    /**
     * This is null before onCreateView and after onDestroyView; every binding!! below depends on
     * being called inside that window and throws NullPointerException outside it.
     */
    var binding: SettingsBinding? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * 创建视图
     *
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的状态
     * @return 返回已填充的视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_12, container, false)
        // missingId always holds the id being checked, so when the nested checks stop early it
        // names the view that was not found.
        var missingId: Int
        missingId = R.id.fl
        // fl must exist but is not kept; each empty branch below means a lookup failed and falls
        // through to the throw after the nesting.
        if ((ViewBindings.findChildViewById(view, R.id.fl) as FrameLayout?) == null) {
        } else {
            missingId = R.id.fl1
            val firstLayout = ViewBindings.findChildViewById(view, R.id.fl1) as FrameLayout?
            if (firstLayout == null) {
            } else {
                missingId = R.id.fl2
                val secondLayout = ViewBindings.findChildViewById(view, R.id.fl2) as FrameLayout?
                if (secondLayout == null) {
                } else {
                    missingId = R.id.fl3
                    val thirdLayout = ViewBindings.findChildViewById(view, R.id.fl3) as FrameLayout?
                    if (thirdLayout == null) {
                    } else {
                        missingId = R.id.fl4
                        val fourthLayout = ViewBindings.findChildViewById(view, R.id.fl4) as FrameLayout?
                        if (fourthLayout == null) {
                        } else {
                            missingId = R.id.iv1
                            val imageView = ViewBindings.findChildViewById(view, R.id.iv1) as ImageView?
                            if (imageView == null) {
                            } else {
                                missingId = R.id.pb
                                val progressBar = ViewBindings.findChildViewById(view, R.id.pb) as ProgressBar?
                                if (progressBar == null) {
                                } else {
                                    missingId = R.id.tv1
                                    val firstText = ViewBindings.findChildViewById(view, R.id.tv1) as TextView?
                                    if (firstText == null) {
                                    } else {
                                        missingId = R.id.tv2
                                        val secondText = ViewBindings.findChildViewById(view, R.id.tv2) as TextView?
                                        if (secondText == null) {
                                        } else {
                                            // The root is cast to RelativeLayout, so a layout
                                            // whose root is another type fails here with
                                            // ClassCastException rather than the missing-view
                                            // error.
                                            binding = SettingsBinding(
                                                view as RelativeLayout,
                                                firstLayout,
                                                secondLayout,
                                                thirdLayout,
                                                fourthLayout,
                                                imageView,
                                                progressBar,
                                                firstText,
                                                secondText
                                            )
                                            try { intArrayOf(0)[1] } catch (e: Exception) {}
                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, for example a name ending in
        // id/pb when the progress bar is absent.
        val missingName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $missingName")
    }

    /**
     * 视图销毁时释放绑定
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be freed while the fragment
        // instance lives on, for example on the back stack.
        binding = null
    }

    /**
     * 视图创建完成后设置点击监听器
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView has returned, so binding is set here. imageView and
        // thirdLayout share TermsClickListener with arguments 0 and 1, and ClickActionListener and
        // DialogClickListener below are paired the same way.
        binding!!.imageView.setOnClickListener(TermsClickListener(this, 0))
        binding!!.firstLayout.setOnClickListener(ClickActionListener(this, 0))
        binding!!.fourthLayout.setOnClickListener(DialogClickListener(this, 0))

        try {
            val result = ArrayList<Int>()
            val root = TreeNode2()
            val stack = Stack<TreeNode2>()
            stack.push(root)
            while (!stack.empty()) {
                val current = stack.pop()
                result.add(current.value)
            }
        } catch (e: Exception) {}

        // ClickHandler is the only listener here that takes 13 instead of 0 or 1.
        binding!!.secondLayout.setOnClickListener(ClickHandler(this, 13))
        binding!!.thirdLayout.setOnClickListener(TermsClickListener(this, 1))
        binding!!.secondText.setOnClickListener(ClickActionListener(this, 1))
        binding!!.firstText.setOnClickListener(DialogClickListener(this, 1))
    }
}
