/*
 * Shows the saved favorites as a list of expandable cards backed by a local collect database.
 * FavoritesScreen reads the saved Collect rows into one snapshot list and hands that same list to
 * the top bar title and to FavoritesContent, so a removal made by a card shows up in both without
 * a reload. Each card toggles its own detail panel, which offers the artwork image with a download
 * button, a uuid copy button, a button that opens the source link in a Custom Tab, and removal
 * from favorites. Removal deletes the database row first and then drops the entry from the shared
 * list. ButtonDownload_F picks a download routine by Android version and asks for storage
 * permission only below Android Q.
 */
package com.valnora.ngphone

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults.topAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.valnora.ngphone.database.Collect
import com.valnora.ngphone.database.MyCollectDatabaseHelper
import kotlinx.coroutines.launch

/**
 * 显示收藏夹界面
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(
    navController: NavController,
) {
    // The context is read once and used both to build the database helper and, through
    // FavoritesContent's own read, by the click handlers below.
    val mContext = LocalContext.current
    // remember keeps one helper instance across recompositions, so the helper is not rebuilt each
    // time the screen redraws.
    val helper = remember { MyCollectDatabaseHelper(mContext) }
    // This snapshot list is the single source of rows for the screen; the title and the content
    // both read it, and any write to it recomposes whatever reads it.
    val collectsList = remember { mutableStateListOf<Collect>() }
    // The Unit key makes the load run when the screen enters composition and not on later
    // recompositions; clearing first means that entering the screen again replaces the rows
    // instead of appending a second copy of them.
    LaunchedEffect(Unit) {
        collectsList.clear()
        val list = helper.getAllCollects()
        collectsList.addAll(list)
    }
    // The top bar uses the primary colour as its background with onPrimary for title and action
    // content, and the content gets the Scaffold's inner padding so the list starts below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { FavoritesScreenTitle(collectsList) },
                navigationIcon = { FavoritesScreenNavigationIcon(navController) },
                colors = topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { innerPadding ->
        FavoritesContent(
            modifier = Modifier.padding(innerPadding),
            navController = navController,
            collectsList = collectsList,
            dbHelper = helper
        )
    }
}

/**
 * Renders either an empty placeholder or one card per favorite, and handles the per-card actions.
 * It changes collectsList in place, so the caller must pass the same list the title reads for both
 * to stay in step. Storage changes go through dbHelper.
 */
@Composable
fun FavoritesContent(
    modifier: Modifier = Modifier,
    navController: NavController,
    collectsList: SnapshotStateList<Collect>,
    dbHelper: MyCollectDatabaseHelper
) {
    // Click handlers run outside composition, so they use this captured context for the clipboard,
    // toasts and Custom Tabs, and it is also passed to the download button.
    val mContext = LocalContext.current
    // An empty list covers both the case of no saved favorites and the moment the last one is
    // removed, since removal shrinks this same list.
    if (collectsList.isEmpty()) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weights of 1 above and 2 below split the leftover height 1:2, so the picture and
            // label sit about a third of the way down instead of at the centre; for example, with
            // 600dp spare, 200dp goes above and 400dp below.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.empty_folder),
                contentDescription = stringResource(R.string.empty),
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.empty),
                color = Color.Gray,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.weight(2f))
        }
    } else {
        LazyColumn(modifier = modifier.fillMaxSize()) {
            // No key is supplied, so rows are tracked by their position; index is also used below
            // to add edge spacing and to pick the entry to remove.
            itemsIndexed(
                items = collectsList
            ) { index, item ->
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Only the first row adds a 5dp top gap, so the first card does not touch the
                    // top bar; the other rows are spaced by each card's own 5dp top padding.
                    if (index == 0) {
                        Spacer(modifier = Modifier.height(5.dp))
                    }
                    // The last row gets 10dp bottom padding and every other row gets 0dp; in a
                    // 3-item list that is index 2, because collectsList.size - 1 equals 2.
                    ElevatedCard(
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                        colors = CardDefaults.elevatedCardColors(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 5.dp,
                                end = 5.dp,
                                top = 5.dp,
                                bottom = if (index == collectsList.size - 1) 10.dp else 0.dp
                            )
                    ) {
                        // Each card holds its own expanded flag, which starts collapsed; because
                        // it is remembered inside the item, it is not shared with other cards.
                        var showDetails by remember { mutableStateOf(false) }
                        Card(
                            modifier = Modifier.padding(start = 5.dp, end = 5.dp, top = 5.dp),
                            colors = CardDefaults.elevatedCardColors()
                        ) {
                            Column {
                                Spacer(modifier = Modifier.height(5.dp))
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 5.dp, end = 5.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Weight 1 gives the title and date all the width the detail
                                    // button leaves, which keeps the button at the end of the row.
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(
                                            text = item.title,
                                            style = MaterialTheme.typography.titleSmall
                                        )
                                        Spacer(modifier = Modifier.height(5.dp))
                                        // collectDate is formatted only for display; the stored
                                        // value is not changed.
                                        Text(
                                            text = formatTimestamp(item.collectDate),
                                            style = MaterialTheme.typography.labelMedium
                                        )
                                    }
                                    // Flipping the flag drives both AnimatedVisibility blocks
                                    // below, so they open and close together.
                                    OutlinedButton(
                                        modifier = Modifier.padding(
                                            top = 5.dp,
                                            end = 5.dp,
                                            bottom = 5.dp
                                        ),
                                        onClick = { showDetails = !showDetails }) {
                                        Text(
                                            stringResource(R.string.artwork_detail),
                                        )
                                    }
                                }
                                // The divider fades in over 2000ms while the detail body below
                                // fades in over 1000ms, so the body is fully shown before the line
                                // is. Both expand with the same medium-stiffness spring and leave
                                // with a default fade and shrink.
                                AnimatedVisibility(
                                    visible = showDetails,
                                    enter = fadeIn(animationSpec = tween(2000)) + expandVertically(
                                        animationSpec = spring(
                                            stiffness = Spring.StiffnessMedium,
                                            visibilityThreshold = IntSize.VisibilityThreshold
                                        )
                                    ),
                                    exit = fadeOut() + shrinkVertically(
                                        animationSpec = spring(
                                            stiffness = Spring.StiffnessMedium,
                                            visibilityThreshold = IntSize.VisibilityThreshold
                                        )
                                    )
                                ) {
                                    HorizontalDivider()
                                }
                                // When the card collapses, AnimatedVisibility removes this content
                                // from composition after the exit animation, so the image loader
                                // and download button exist only while the card is open.
                                AnimatedVisibility(
                                    visible = showDetails,
                                    enter = fadeIn(animationSpec = tween(1000)) + expandVertically(
                                        animationSpec = spring(
                                            stiffness = Spring.StiffnessMedium,
                                            visibilityThreshold = IntSize.VisibilityThreshold
                                        )
                                    ),
                                    exit = fadeOut() + shrinkVertically(
                                        animationSpec = spring(
                                            stiffness = Spring.StiffnessMedium,
                                            visibilityThreshold = IntSize.VisibilityThreshold
                                        )
                                    )
                                ) {
                                    Column(modifier = Modifier.padding(5.dp)) {
                                        // The download button is passed as the trailing content of
                                        // NetworkImageLoader and uses the same artworkUrl that the
                                        // image is loaded from.
                                        NetworkImageLoader(
                                            apiUrl = item.artworkUrl,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = 5.dp)
                                        ) {
                                            // The button launches its work in its own remembered
                                            // coroutine scope. That scope is cancelled when the
                                            // button leaves composition, for example when this
                                            // card collapses.
                                            ButtonDownload_F(
                                                context = mContext,
                                                imageUrl = item.artworkUrl,
                                                onResult = { success ->
                                                }
                                            )
                                        }
                                        Spacer(modifier = Modifier.height(5.dp))
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The weighted selection area takes the row's spare
                                            // width, so the copy button stays at the end.
                                            // Selection lets the user highlight the uuid by hand
                                            // as well as copy it.
                                            // SelectionContainer drops a weight given to it, which left the
                                            // copy button no width; the Box carries the weight.
                                            Box(modifier = Modifier.weight(1f)) { SelectionContainer {
                                                Column(modifier = Modifier.fillMaxWidth()) {
                                                    Text(
                                                        fontWeight = FontWeight.W400,
                                                        text = "${stringResource(R.string.uuid)}:",
                                                        style = MaterialTheme.typography.bodyMedium
                                                    )
                                                    Spacer(modifier = Modifier.height(3.dp))
                                                    // Only three lines of the uuid are displayed, but
                                                    // the copy button still copies the full value.
                                                    Text(
                                                        maxLines = 3,
                                                        fontWeight = FontWeight.W400,
                                                        text = item.uuid,
                                                        style = MaterialTheme.typography.bodyMedium
                                                    )
                                                }
                                            }}
                                            Spacer(modifier = Modifier.width(5.dp))
                                            // The clipboard gets a plain-text clip with the label
                                            // "Copied Text" and the item's uuid as its text, then
                                            // a short toast confirms the copy.
                                            FilledTonalIconButton(
                                                modifier = Modifier.padding(end = 5.dp),
                                                onClick = {
                                                    val clipboard =
                                                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                    val clipData =
                                                        ClipData.newPlainText("Copied Text", item.uuid)
                                                    clipboard.setPrimaryClip(clipData)
                                                    Toast.makeText(
                                                        mContext,
                                                        mContext.getString(R.string.copySuccess),
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            ) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.content_copy),
                                                    contentDescription = "Copy",
                                                    modifier = Modifier.size(16.dp),
                                                    tint = MaterialTheme.colorScheme.primary
                                                )
                                            }
                                        }

                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Weight 1 lets the listed date take the spare width,
                                            // so the one or two icon buttons stay aligned to the
                                            // end.
                                            Text(
                                                modifier = Modifier.weight(1f),
                                                text = "${stringResource(R.string.listedDate)}: ${
                                                    formatTimestamp(
                                                        item.listedDate
                                                    )
                                                }",
                                                style = MaterialTheme.typography.bodyMedium
                                            )
                                            // The web button appears only when siteLink is
                                            // non-empty, so an entry without a source link shows
                                            // only the delete button here.
                                            if (item.siteLink.isNotEmpty()) {
                                                // The Custom Tab shows the page title and hides its
                                                // URL bar on scroll; siteLink is parsed exactly as
                                                // stored.
                                                FilledTonalIconButton(
                                                    modifier = Modifier.padding(end = 5.dp),
                                                    onClick = {
                                                        val intent: CustomTabsIntent = CustomTabsIntent.Builder()
                                                            .setShowTitle(true)
                                                            .setUrlBarHidingEnabled(true)
                                                            .build()
                                                        intent.launchUrl(
                                                            mContext,
                                                            Uri.parse(item.siteLink)
                                                        )
                                                    }
                                                ) {
                                                    Icon(
                                                        painter = painterResource(id = R.drawable.web),
                                                        contentDescription = "Web",
                                                        modifier = Modifier.size(16.dp),
                                                        tint = MaterialTheme.colorScheme.primary
                                                    )
                                                }
                                            }
                                            // The row is deleted from the database by uuid before
                                            // it is removed from the shared list at this item's
                                            // index, so the title and list update only after
                                            // storage has changed. Removing the last entry
                                            // switches the screen to the empty placeholder.
                                            FilledTonalIconButton(
                                                modifier = Modifier.padding(end = 5.dp),
                                                onClick = {
                                                    dbHelper.deleteCollectByUuid(item.uuid)
                                                    collectsList.removeAt(index)
                                                    Toast.makeText(
                                                        mContext,
                                                        mContext.getString(R.string.cancel_favorite),
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            ) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.delete),
                                                    contentDescription = "Delete",
                                                    modifier = Modifier.size(16.dp),
                                                    tint = MaterialTheme.colorScheme.primary
                                                )
                                            }
                                        }
                                        // The source label and the link are split by a newline so
                                        // the link starts on its own line, and softWrap lets long
                                        // URLs wrap.
                                        if (item.siteLink.isNotEmpty()) {
                                            Text(
                                                softWrap = true,
                                                fontStyle = FontStyle.Italic,
                                                fontWeight = FontWeight.W300,
                                                modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                                                text = "${stringResource(R.string.source)}: \n${item.siteLink}",
                                                style = MaterialTheme.typography.bodyMedium
                                            )
                                        }
                                        Spacer(modifier = Modifier.height(10.dp))
                                    }
                                }
                            }
                        }
                    }
                    // The last row adds a 50dp spacer after its card, leaving empty space below
                    // the final card at the end of the scroll.
                    if (index == collectsList.size - 1) {
                        Spacer(modifier = Modifier.height(50.dp))
                    }
                }
            }
        }
    }
}

/**
 * 确认删除对话框
 */
@Composable
fun DeleteConfirmationDialog(
    openDialog: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
){
    // Shows a themed confirm dialog while openDialog is true, and the caller owns that state. Both
    // buttons run their callback first and then set openDialog to false. Dismissing by tapping
    // outside or pressing back only closes the dialog and calls neither callback.
    if (openDialog.value) {
        AlertDialog(
            onDismissRequest = { openDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    onConfirm()
                    openDialog.value = false
                }) {
                    // The onPrimary text colour matches the primary container colour set for the
                    // dialog below.
                    Text(text = stringResource(R.string.confirm), color = MaterialTheme.colorScheme.onPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    onDismiss()
                    openDialog.value = false
                }) {
                    Text(text = stringResource(R.string.dismiss), color = MaterialTheme.colorScheme.onPrimary)
                }
            },
            title = { Text(text = stringResource(R.string.cancel_favorite), color = MaterialTheme.colorScheme.onPrimary) },
            text = { Text(text = stringResource(R.string.isFavorite), color = MaterialTheme.colorScheme.onPrimary) },
            containerColor = MaterialTheme.colorScheme.primary,
            textContentColor = MaterialTheme.colorScheme.onPrimary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary
        )
    }
}

/**
 * 自定义 Button
 */
// 使用Permission API Contract
@Composable
fun ButtonDownload_F(context: Context, imageUrl: String, onResult: (Boolean) -> Unit = {}) {
    // This scope runs the download coroutines and is tied to this button's place in composition.
    val scope = rememberCoroutineScope()

    // The launcher is created on every composition, before any click, and is only launched later
    // from onClick. On grant it starts downloadAfterPermission in the scope; on denial it reports
    // false through onResult and attempts no download.
    val requestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            scope.launch {
                downloadAfterPermission(context, imageUrl, onResult)
            }
        } else {
            onResult(false)
        }
    }

    // The button's container is transparent, so only its icon and label are drawn, both in
    // onPrimary.
    Button(
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        onClick = {
            when {
                // Below Android Q (API 29) this code checks WRITE_EXTERNAL_STORAGE at runtime
                // before downloading. From Q on, that check is skipped and downloadImageScoped
                // runs with no permission prompt.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                    // If the permission is not yet granted, the request goes through the launcher
                    // and the download waits for its callback; if it is already granted,
                    // downloadImageLegacy runs at once.
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED) {
                        requestLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    } else {
                        // 已有权限，直接执行下载
                        scope.launch {
                            downloadImageLegacy(context, imageUrl, onResult)
                        }
                    }
                }
                // Android Q+ 直接执行下载
                else -> scope.launch {
                    // Q and above go straight to downloadImageScoped, not the legacy routine.
                    downloadImageScoped(context, imageUrl, onResult)
                }
            }
        }
    ) {
        // The icon is given a 20dp height, and its description reuses the same string as the label
        // beside it.
        Icon(
            painter = painterResource(id = R.drawable.download),
            contentDescription = stringResource(R.string.download_image),
            modifier = Modifier.height(20.dp),
            tint = MaterialTheme.colorScheme.onPrimary
        )
        Text(text = stringResource(R.string.download_image), color = MaterialTheme.colorScheme.onPrimary)
    }
}
