/*
 * Renders a settings row with an icon, a title over a smaller caption, and a Switch, packaged as a
 * composable taking a LazyItemScope so it can serve as lazy-list item content. The switch's
 * position comes from the MutableState passed in by the caller, while user taps go only to the
 * supplied callback. The two constructor arguments work as a pair: the row shows whatever the
 * state holds, and changes appear only after the callback or other code writes a new value to that
 * state.
 */
package com.valnora.ngphone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The state is owned outside this class and is only read here.
 */
class SettingsSwitchItem(
    private val jiantiCheckedState: MutableState<Boolean>,
    private val onCheckedChange: (Boolean) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.quote),
                "",
                modifier = Modifier.size(30.dp)
            )
            // Stacks the title above the caption, and both use the same start padding so they line
            // up beside the image.
            Column {
                Text(
                    text = stringResource(R.string.traditionalSimplified),
                    modifier = Modifier.padding(start = 10.dp),
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = stringResource(R.string.图说简繁体切换),
                    modifier = Modifier.padding(start = 10.dp),
                    style = MaterialTheme.typography.labelSmall
                )

            }
            // Fills the remaining width so the switch sits at the right end whatever the text
            // length.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // Reading jiantiCheckedState.value during composition makes the row recompose when the
            // value changes. The switch does not toggle on its own: if onCheckedChange leaves the
            // state unchanged, it stays where it was. Both track colors are primary, so only the
            // thumb color (secondary vs gray) tells the two states apart.
            Switch(
                checked = jiantiCheckedState.value,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.secondary,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = Color.Gray,
                    uncheckedTrackColor = MaterialTheme.colorScheme.primary
                )
            )
        }
        // Same thin gray divider as the rating row, so consecutive settings entries look uniform.
        HorizontalDivider(
            color = Color.Gray,
            thickness = 0.2.dp
        )
    }
}
