/*
 * Renders a swipeable picture detail screen with Jetpack Compose. DetailScreen builds a
 * DetailViewModel from the picture id and the "jianti" setting, then collects its pictures,
 * loading and error flows. Depending on those flows it shows a loading text, an error panel with a
 * retry button, or DetailContent. DetailContent lays the pager over the whole screen and draws an
 * overlay with the title, linkified content, a page counter and action buttons. The overlay's
 * visibility is state shared with the pager: a tap on an image flips it, and a page change shows
 * it again. Both the pager and the overlay read one PagerState, so the overlay text follows the
 * page that is on screen.
 */
package com.valnora.ngphone

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.valnora.ngphone.database.MyCollectDatabaseHelper
import com.valnora.ngphone.model.DetailViewModel
import com.valnora.ngphone.model.DetailViewModelFactory
import com.valnora.ngphone.model.Picture
import com.valnora.ngphone.utils.UserSettingsManager
import com.valnora.ngphone.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * DetailScreen 是图片详情页，包含一个横向分页器（HorizontalPager）、收藏/下载等功能按钮，以及返回的关闭按钮。
 * @param navController 用于页面导航
 * @param pictureId 要展示的图片 ID
 */
@Composable
fun DetailScreen(navController: NavController, pictureId: String?) {
    // 获取上下文和用户配置
    val context = LocalContext.current
    // remember keeps one manager for the life of this composition instead of building a new one on
    // every recomposition.
    val userSettingsManager = remember { UserSettingsManager(context) }
    // The setting is read again on every recomposition, but it only reaches the ViewModel through
    // the factory below.
    val isSimplified = userSettingsManager.getSettingBoolean("jianti", false)
    
    // 使用传入的ID，如果为空则使用默认值
    val currentId = pictureId ?: ""
    
    // 使用ViewModel管理数据
    val viewModelFactory = DetailViewModelFactory(currentId, isSimplified)
    // viewModel() hands back the instance already held by the current ViewModelStoreOwner when
    // there is one. The factory, rebuilt on each composition, is only used the first time, so a
    // later change to currentId or isSimplified does not create a new ViewModel.
    val viewModel: DetailViewModel = viewModel(factory = viewModelFactory)
    
    // 观察ViewModel状态
    val pictures = viewModel.pictures.collectAsState().value
    // collectAsState().value is read during composition, so each new emission recomposes this
    // screen and picks the branch below again.
    val isLoading = viewModel.isLoading.collectAsState().value
    // A non-null error selects the error panel below, unless loading is also set.
    val error = viewModel.error.collectAsState().value
    
    // 渲染UI
    Scaffold {innerPadding ->
        when {
            // The when branches are checked in order, so while isLoading is true the loading text
            // wins even if an error is also set.
            isLoading -> {
                // The box fills the space left by the Scaffold padding and centres its single
                // child.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    // A plain text label, with no progress indicator.
                    Text(stringResource(R.string.loading))
                }
            }
            // Pictures are shown only when neither loading nor an error is present.
            error != null -> {
                // The box keeps the same innerPadding as the loading state, so switching between
                // the two does not shift the content.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    // The weighted spacers take all the free height, so Arrangement.Center has no
                    // effect here. The two equal weights split the leftover space, leaving the
                    // image, text and button block centred above the logo row, which ends up at
                    // the bottom.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // This weight 1 spacer pairs with the one after the button.
                        Spacer(modifier = Modifier.weight(1f))
                        // ContentScale.Fit keeps the whole error drawable visible inside a 160dp
                        // high, full-width slot.
                        Image(
                            painter = painterResource(id = R.drawable.connect_error),
                            contentDescription = stringResource(R.string.networkError),
                            modifier = Modifier
                                .height(160.dp)
                                .fillMaxWidth(),
                            contentScale = ContentScale.Fit
                        )
                        // The same string resource serves as the image's contentDescription above
                        // and as the visible message here.
                        Text(
                            text = stringResource(R.string.networkError),
                            modifier = Modifier.padding(20.dp),
                            color = Color.Gray,
                            style = MaterialTheme.typography.titleMedium
                        )
                        // Retry only calls loadPictures(); the screen switches back to loading or
                        // data only once the ViewModel's flows emit new values.
                        Button(
                            onClick = { viewModel.loadPictures() },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary
                            )
                        ) {
                            // The button uses the Material 2 Button with a Material 3 theme colour
                            // passed through the M2 backgroundColor parameter.
                            Text(stringResource(R.string.retry))
                        }
                        // This second spacer pushes the logo and close row to the bottom of the
                        // column.
                        Spacer(modifier = Modifier.weight(1f))
                        // The half-transparent background matches the portrait toolbar tint in
                        // DetailContent, so the error panel and the data view share one bottom bar
                        // look.
                        Row(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
                                .padding(bottom = 10.dp)
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The logo is pinned left and the weighted spacer pushes the close
                            // button to the right edge.
                            logo_detail()
                            // The weighted spacer takes all the free width between the logo and
                            // the close button.
                            Spacer(modifier = Modifier.weight(1f))
                            // Closing stays possible on error, so the user is not stuck on a
                            // failed screen.
                            ButtonClose(navController)
                        }
                    }
                }
            }
            else -> {
                // 显示数据
                DetailContent(
                    modifier = Modifier.padding(innerPadding),
                    controller = navController,
                    list = pictures,
                    pagerState = rememberPagerState(
                        pageCount = { pictures.size }
                    ),
                    context = context)
            }
        }

    }

}
/**
 * Draws the pager and the overlay that sits on top of it. The pager's page count comes from a
 * lambda over pictures.size, so it follows the list as it grows or shrinks.
 * isBottomControlsVisible is the one piece of state shared between the pager's tap handler and the
 * overlay. The overlay reads pagerState.currentPage on each recomposition, so the title, content,
 * counter, favorite and download target all follow the visible page. The modifier parameter is
 * accepted here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DetailContent(modifier: Modifier = Modifier, controller: NavController,
                          list: List<Picture>, pagerState: PagerState, context: Context){
    // remember keeps one database helper per composition, so scrolling or recomposing does not
    // open new helpers.
    val dbHelper = remember { MyCollectDatabaseHelper(context) }
    // This scope belongs to this composition and is cancelled when DetailContent leaves it.
    // Favorite work launched through it stops if the screen is closed.
    val scope = rememberCoroutineScope()
    // 底部控制区状态
    val isBottomControlsVisible = remember { mutableStateOf(true) }
    // 监听分页变化
    LaunchedEffect(pagerState) {
        // snapshotFlow emits every time the current page changes, so swiping always brings the
        // hidden controls back.
        // 页面切换时显示底部控制区
        snapshotFlow { pagerState.currentPage }.collect(DetailContentCollector(isBottomControlsVisible))
    }
    // 是否横屏
    val isLandscape = Utils.isLandscape()

    // 详细页主体内容
    Box(
        modifier = Modifier.fillMaxSize()
            .background(MaterialTheme.colorScheme.background)        // 背景色
    ) {
        // The pager gets the current visibility flag and a toggle lambda. A tap on an image
        // inverts the same state that the overlay below reads.
        HorizontalPagerDetail(
            list,
            pagerState = pagerState,
            isBottomVisible = isBottomControlsVisible.value,
            onToggleVisibility = { isBottomControlsVisible.value = !isBottomControlsVisible.value }
        )
    }
    // This box is emitted after the pager box, so it draws over the pictures. BottomCenter anchors
    // the overlay to the bottom edge.
    Box(
        modifier = Modifier
            .fillMaxSize()                        // 设置全屏尺寸
            .systemBarsPadding(),        // 避开系统状态栏和导航栏
        contentAlignment = Alignment.BottomCenter
    ) {
        // When the flag is false nothing in this box is composed, so the title, buttons and their
        // remembered state leave the composition until the flag turns true again.
        if(isBottomControlsVisible.value){
                // The tints are split by orientation. In portrait the whole column gets a 0.5
                // alpha tint and the toolbar row adds none. In landscape the column is clear and
                // only the toolbar row is tinted.
                Column(
                    modifier = Modifier
                        .background(
                            if (isLandscape) {
                                // In landscape the column background is fully transparent, so the
                                // title and content rely on their white text and black glow to
                                // stay readable.
                                MaterialTheme.colorScheme.background.copy(alpha = 0.0f)
                            }else {
                                // In portrait the column uses a half-transparent background behind
                                // the title and content.
                                MaterialTheme.colorScheme.background.copy(alpha = 0.5f)
                            }
                        )
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // getOrNull returns null for an empty list or an out-of-range page. In that
                    // case the title and content are skipped, the favorite button ignores clicks,
                    // and the download button is given an empty URL.
                    val currentPicture = list.getOrNull(pagerState.currentPage)
                    // 标题栏
                    currentPicture?.let {
                        // The title row spans the full width with 10dp side padding.
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 10.dp)
                                .padding(vertical = 5.dp)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The shadow has zero offset and a 30f blur, so it acts as a glow
                            // around the letters rather than a drop shadow. White on black in
                            // landscape and onPrimary on primary in portrait keep the text
                            // readable over the picture.
                            val beautyTitleStyle = MaterialTheme.typography.titleLarge.copy(
                                color = if (isLandscape) Color.White else MaterialTheme.colorScheme.onPrimary,
                                shadow = Shadow(
                                    color = if (isLandscape) Color.Black else MaterialTheme.colorScheme.primary,
                                    offset = Offset(x = 0f, y = 0f),
                                    blurRadius = 30f
                                )
                            )
                            // Long titles are cut to two lines with an ellipsis, so the overlay
                            // height stays bounded.
                            Text(
                                text = it.title,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = beautyTitleStyle
                            )
                        }

                        // The content row sits under the title with the same horizontal inset.
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 10.dp)
                                .padding(bottom = 5.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The handler is taken here, while composing, because the tap callback
                            // below runs outside composition and cannot read CompositionLocals.
                            val uriHandler = LocalUriHandler.current
                            // Holds the last layout from onTextLayout. The tap handler needs it to
                            // turn a touch position into a character offset, and while it is still
                            // null, taps are ignored.
                            val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
                            // This is the current picture's content; it changes whenever the pager
                            // lands on another page.
                            val contentText = it.content

                            // 链接文字加蓝色下划线并标注 URL
                            val annotatedString = remember(contentText) {
                                val uriPattern =
                                    Regex("""\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]""")
                                // The builder and the regex scan run again only when contentText
                                // changes, because they sit inside remember(contentText).
                                buildAnnotatedString {
                                    // The whole text is appended first, so match ranges computed
                                    // on contentText line up with offsets in the built string.
                                    append(contentText)

                                    // Kotlin ranges are inclusive while the styling end is
                                    // exclusive, hence last + 1. A match over indices 10..29 is
                                    // styled over 10 until 30.
                                    uriPattern.findAll(contentText).forEach { matchResult ->
                                        addStyle(
                                            style = SpanStyle(
                                                color = Color.Blue,
                                                textDecoration = TextDecoration.Underline
                                            ),
                                            start = matchResult.range.first,
                                            end = matchResult.range.last + 1
                                        )
                                        // The URL tag with the matched text as payload is what the
                                        // tap handler looks up. The style only changes how the
                                        // link looks.
                                        addStringAnnotation(
                                            tag = "URL",
                                            annotation = matchResult.value,
                                            start = matchResult.range.first,
                                            end = matchResult.range.last + 1
                                        )
                                    }
                                }
                            }

                            // Gives the content box its own scroll position, so long content
                            // scrolls inside the overlay.
                            val scrollState = rememberScrollState()

                            // heightIn caps the box at 160dp. Longer content scrolls instead of
                            // pushing the toolbar off screen, and short content shrinks the box.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 0.dp, max = 160.dp)
                                    .verticalScroll(scrollState),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The content uses the same colours and glow rules as the title,
                                // applied to bodyLarge.
                                val beautyContentStyle = MaterialTheme.typography.bodyLarge.copy(
                                    // 内容栏字色与标题栏相同
                                    color = if (isLandscape) Color.White else MaterialTheme.colorScheme.onPrimary,
                                    shadow = Shadow(
                                        color = if (isLandscape) Color.Black else MaterialTheme.colorScheme.primary,
                                        offset = Offset(x = 0f, y = 0f),
                                        blurRadius = 30f
                                    )
                                )
                                // Taps are handled on the Text itself, so only touches on the
                                // content can open a link.
                                Text(
                                    text = annotatedString,
                                    // Keyed on the text, so a swipe to another picture restarts
                                    // the tap handler with that picture's links.
                                    modifier = Modifier.pointerInput(annotatedString) {
                                        // Only plain taps are detected; other gestures inside the
                                        // text are not handled here.
                                        detectTapGestures { offsetPosition ->
                                            textLayoutResult.value?.let { layoutResult ->
                                                val offset =
                                                    layoutResult.getOffsetForPosition(offsetPosition)
                                                // Asking for annotations with start and end both
                                                // equal to the tapped offset returns the ones whose
                                                // range covers that character. firstOrNull takes at
                                                // most one, and a tap outside every link finds
                                                // nothing and does nothing.
                                                annotatedString.getStringAnnotations(
                                                    tag = "URL",
                                                    start = offset,
                                                    end = offset
                                                ).firstOrNull()?.let { annotation ->
                                                    // A link no app can open, such as file: or
                                                    // ftp:, is left alone.
                                                    try {
                                                        // The annotation item is the exact matched URL text,
                                                        // passed unchanged to the platform handler.
                                                        uriHandler.openUri(annotation.item)
                                                    } catch (e: Exception) {
                                                        // Failures are only printed to standard output; the
                                                        // user gets no message.
                                                        println("Cannot open ${annotation.item}: ${e.message}")
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    onTextLayout = { textLayoutResult.value = it },
                                    style = beautyContentStyle,
                                )
                            }
                        }
                    }

                    // 工具栏
                    Row(
                        modifier = Modifier
                            .background(
                                if(isLandscape){
                                        // In landscape, only the toolbar row carries a
                                        // half-transparent background.
                                        MaterialTheme.colorScheme.background.copy(alpha = 0.5f)
                                } else {
                                        // In portrait the row stays clear because the column
                                        // behind it is already tinted.
                                        MaterialTheme.colorScheme.background.copy(alpha = 0.0f)
                                }
                            )
                            .padding(bottom = 10.dp)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The logo stays at the left edge, and the weighted spacer pushes the
                        // counter and buttons to the right.
                        logo_detail()
                        // The spacer absorbs all free width, so the counter and buttons stay
                        // grouped at the right end.
                        Spacer(modifier = Modifier.weight(1f))
                        // Display image count
                        val countText = "${pagerState.currentPage + 1}/${pagerState.pageCount}"
                        // The counter is one-based: on the first page of five, currentPage 0 shows
                        // "1/5".
                        Text(
                            text = countText,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        // Fixed space that separates the counter from the icon buttons.
                        Spacer(modifier = Modifier.width(15.dp))
                        // The favorite button gets the composition's scope and helper, so its work
                        // is cancelled with this screen.
                        ButtonFavorite(dbHelper, scope, currentPicture, context)
                        // An empty URL is passed when there is no current picture. The lambda only
                        // turns the Boolean result into a short toast.
                        ButtonDownload(
                                context,
                                currentPicture?.url ?: ""
                        ) { success ->
                            if (success) {
                                // The toast text comes from resources through the Context, since
                                // this callback may run outside composition.
                                Toast.makeText(
                                    context, context.getString(R.string.downloadSuccessful),
                                        Toast.LENGTH_SHORT
                                    ).show()
                            } else {
                                // This toast appears both when the download reports failure and
                                // when storage permission is refused.
                                Toast.makeText(
                                    context, context.getString(R.string.downloadFailed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                            }
                        }
                        // The close button pops the back stack, just like the one on the error
                        // panel.
                        ButtonClose(controller)
                    }
                }
        }
    }
}

/**
 * Shows one picture per page with 8dp between pages. Each page has its own remembered fill-height
 * mode, long-picture flag and scroll state, which last only while that page stays composed. A
 * single tap calls onToggleVisibility, and a double tap chooses a scaling mode from which half of
 * the screen was touched. isBottomVisible is accepted but not read in the body.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalPagerDetail(
    pictures: List<Picture>,
    pagerState: PagerState,
    isBottomVisible: Boolean,
    onToggleVisibility: () -> Unit
) {
    // The pager shares its PagerState with the overlay, so swiping here changes the page the
    // counter and title describe.
    HorizontalPager(
        state = pagerState,
        pageSpacing = 8.dp,     // 分页之间间隔8dp
    ) { page ->
        // 横向滚动状态
        val scrollState = rememberScrollState()

        // It starts false, so a freshly composed page fills the width.
        var isFillHeightMode = remember { mutableStateOf(false) }
        // 长图时不留上部空白
        val isLongPictureMode = remember { mutableStateOf(false) }
        // The context is taken once here for the screen width and the toasts in the double-tap
        // callback.
        val context = LocalContext.current

            // 每页含一个图像
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 按页取出对应的图片项
                val picture = pictures.getOrNull(page)
                // 上部留白
                if (!isLongPictureMode.value) {
                    // A normal picture has weight 1 above it and weight 2 below, so it sits a
                    // third of the way down the free space. A long picture drops the top spacer
                    // and starts at the top.
                    Spacer(modifier = Modifier.weight(1f))
                }
                // 图片显示
                picture?.let { pic ->
                    val imageRequest = ImageRequest.Builder(LocalContext.current)
                        .data(pic.url)
                        .crossfade(true)
                        .error(R.drawable.placeholder)
                        .build()
                    // Coil loads the URL with a crossfade and shows the placeholder drawable if
                    // loading fails. The same request is rebuilt on each recomposition from
                    // pic.url.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "Network Image",
                        modifier = Modifier
                            .pointerInput(Unit) {
                                // Because onDoubleTap is set, detectTapGestures waits out the
                                // double-tap timeout before it fires onTap, so hiding the overlay
                                // lags a little behind a single tap.
                                detectTapGestures(
                                    onTap = {
                                        onToggleVisibility()
                                    },
                                    onDoubleTap = { offset ->
                                        val screenWidth = context.resources.displayMetrics.widthPixels
                                        // 双击左半屏切换为铺满高度模式
                                        isFillHeightMode.value = offset.x < screenWidth / 2
                                        if (isFillHeightMode.value) {
                                            // On a 1080px wide screen, a double tap at x = 400 is
                                            // below 540, so fill-height mode turns on and this
                                            // message is shown.
                                            Toast.makeText(
                                                context, context.getString(R.string.adjustHorizonPic),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            // A double tap on the right half sets the mode back to
                                            // fill width.
                                            Toast.makeText(
                                                context, context.getString(R.string.adjustVerticalPic),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                )
                            }
                            .fillMaxWidth()
                            .then(
                                if (isFillHeightMode.value) {
                                    // In fill-height mode a wide picture is scaled to the page
                                    // height and can overflow sideways, and horizontalScroll lets
                                    // the user pan across it.
                                    Modifier
                                        .fillMaxHeight()        // 铺满尺寸
                                        .horizontalScroll(scrollState)
                                } else {
                                    // The default mode adds nothing, and FillWidth below scales
                                    // the picture to the page width.
                                    Modifier
                                }
                            ),
                        onState = { state ->
                            if (state is AsyncImagePainter.State.Success) {
                                // The result drawable is turned into a bitmap only to read its
                                // size, and this is repeated on every Success state.
                                val bitmap = state.result.drawable.toBitmap()
                                // A picture 1000 wide and 1300 high counts as long, because 1300 >
                                // 1200. At 1000 by 1100 it does not, and the top spacer stays.
                                isLongPictureMode.value = bitmap.height > bitmap.width * 1.2
                            }
                        },
                        contentScale = if (isFillHeightMode.value) ContentScale.FillHeight
                        else ContentScale.FillWidth
                    )
                }
                // 下部留白
                Spacer(modifier = Modifier.weight(2f))
            }
        }


}

/**
 * Draws the app logo at a fixed 30dp height. It is shared by the error panel and the detail
 * toolbar.
 */
@Composable
fun logo_detail() {
    Image(
        painter = painterResource(id = R.drawable.ng_logo),
        contentDescription = "logo",
        modifier = Modifier.height(30.dp)
    )
}

/**
 * Shows a heart icon that reflects and flips the favorite state of the given picture. The state is
 * reloaded from the database whenever the picture changes, and a click launches toggleFavorite in
 * the caller's scope. A null picture leaves the icon as it is and ignores clicks.
 */
@Composable
fun ButtonFavorite(
    dbHelper: MyCollectDatabaseHelper,
    scope: CoroutineScope,
    picture: Picture?,
    context: Context
) {
    // The flag is not keyed on picture. It keeps its old value until the effect below has looked
    // up the new picture.
    val isFavorite = remember { mutableStateOf(false) }

    // Initialize isFavorite when picture changes
    LaunchedEffect(picture) {
        picture?.let {
            // A non-null record for this image id means the picture is already a favorite.
            val collect = dbHelper.getCollectByImageId(it.id)
            // If picture is null the flag keeps its previous value.
            isFavorite.value = collect != null
        }

    }

    // The click does nothing while there is no current picture.
    IconButton(
        onClick = {
            picture?.let {
                // The toggle runs as a coroutine in the scope passed in, which is tied to
                // DetailContent's composition.
                scope.launch {
                    // toggleFavorite receives the state holder together with the helper, the
                    // picture and the context.
                    toggleFavorite(isFavorite, dbHelper, it, context)
                }
            }
        }
    ) {
        // The heart_full drawable shows a saved picture and heart shows an unsaved one; the flag
        // picks between them on each recomposition.
        Image(
            painter = painterResource(
                id = if (isFavorite.value) R.drawable.heart_full else R.drawable.heart
            ),
            contentDescription = "Favorite Icon",
            modifier = Modifier.size(30.dp),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Saves the image at imageUrl, choosing the path by Android version. Below Android Q it needs read
 * and write external storage permissions: if both are granted it downloads right away, otherwise
 * it asks for them and continues from the launcher callback. From Q on it uses the scoped download
 * path without asking for permissions. onResult gets false when permission is refused, and for the
 * other paths it is passed to the download functions.
 */
@Composable
fun ButtonDownload(
    context: Context,
    imageUrl: String,
    onResult: (Boolean) -> Unit = {}
) {
    // The scope follows this button's composition, so downloads started here are cancelled if the
    // button leaves the composition.
    val scope = rememberCoroutineScope()

    // 获取存储权限
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.values.all { it }
        // all on an empty map is true, so an empty result also counts as granted.
        if (allGranted) {
            // Once permission is granted the download starts through downloadAfterPermission, not
            // the direct legacy call.
            scope.launch {
                downloadAfterPermission(context, imageUrl, onResult)
            }
        } else {
            // If any permission is denied, the download reports failure at once and nothing is
            // fetched.
            onResult(false)
        }
    }

    // The version check runs on each click, not once during composition.
    IconButton(
        onClick = {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // These two permissions are checked only below Q.
                val requiredPermissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Every permission must be granted; a single missing one sends the user to the
                // request dialog.
                val allPermsGranted = requiredPermissions.all {
                    ContextCompat.checkSelfPermission(
                        context,
                        it
                    ) == PackageManager.PERMISSION_GRANTED
                }

                // The request's outcome comes back through requestPermissionLauncher's callback,
                // not here.
                if (!allPermsGranted) {
                    // All required permissions are requested together, and the result map drives
                    // the callback above.
                    requestPermissionLauncher.launch(requiredPermissions)
                } else {
                    // With permissions already granted, the legacy download runs directly.
                    scope.launch {
                        downloadImageLegacy(context, imageUrl, onResult)
                    }
                }
            } else {
                // On Q and later, the download goes straight to the scoped path without any
                // permission check.
                scope.launch {
                    downloadImageScoped(context, imageUrl, onResult)
                }
            }
        }
    ) {
        // A fixed 30dp icon, the same size as the favorite and close icons, so the toolbar stays
        // even.
        Image(painterResource(id = R.drawable.download),
            contentDescription = "Download Icon",
            modifier = Modifier.size(30.dp),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Leaves the detail screen by popping the navigation back stack. It is used by both the error
 * panel and the detail toolbar.
 */
@Composable
fun ButtonClose(navController: NavController) {
    // popBackStack returns to whichever destination is below this one on the stack.
    IconButton(
        onClick = {
            navController.popBackStack()
        }
    ) {
        // ContentScale.Fit keeps the whole close icon visible in its 30dp box.
        Image(
            painter = painterResource(id = R.drawable.close),
            contentDescription = "Close Icon",
            modifier = Modifier.size(30.dp),
            contentScale = ContentScale.Fit
        )
    }
}
