package app.panel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import app.launcher.LauncherAppsHelper
import app.compat.AtomicSupport
import app.home.ViewDragCallback.Companion.applyDialogNavBar
import de.calvador.motolauncher.R
import de.calvador.motolauncher.databinding.DialogOptionsBinding

/**
 * Single-choice options dialog. Tapping a row reports the chosen value to the caller and
 * closes the dialog.
 */
class OptionsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val ctx = requireContext()
        val inflater = LayoutInflater.from(ctx)
        val binding = DialogOptionsBinding.inflate(inflater)
        val root = binding.root

        val rows = binding.optionRows
        val icon = binding.optionsIcon
        val title = binding.optionsTitle

        // An AppCompat dialog, so the window background follows the day/night theme like the text;
        // the title is the layout's own.
        val dialog = AppCompatDialog(ctx, R.style.Theme_MotoLauncher_Dialog)
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        title.text = args.getString("title")
        // Icon from an explicit drawable resource, else from the app the arguments refer to.
        val iconRes = args.getInt("icon")
        // Used only when "icon" is absent or 0, the getInt default.
        val fallbackComponent = AtomicSupport.getComponentUserFromBundle(args)
        val iconDrawable = when {
            iconRes != 0 -> ctx.getDrawable(iconRes)
            fallbackComponent != null ->
                LauncherAppsHelper(ctx).loadActivities(listOf(fallbackComponent))[fallbackComponent]?.icon
            else -> null
        }
        icon.setImageDrawable(iconDrawable)
        // Hide the view when there is no drawable, so it takes no space.
        icon.visibility = if (iconDrawable != null) View.VISIBLE else View.GONE

        // A missing "ids" or "labels" throws IllegalArgumentException.
        val ids = requireNotNull(args.getIntArray("ids"))
        val labels = requireNotNull(args.getStringArrayList("labels"))
        // Int.MIN_VALUE as the default means no row is marked when nothing was selected, unless an
        // id equals it.
        val selected = args.getInt("selected", Int.MIN_VALUE)

        // ids is read by label index, so it must be at least as long as labels.
        labels.forEachIndexed { i, label ->
            val row = inflater.inflate(R.layout.item_dialog_option, rows, false) as TextView
            row.text = label
            row.isSelected = ids[i] == selected
            // The choice goes back as a fragment result under "request", then the dialog closes.
            row.setOnClickListener(RowClickListener(args, this, ids, i))
            rows.addView(row)
        }
        dialog.setContentView(root)
        dialog.applyDialogNavBar()
        return dialog
    }
}
