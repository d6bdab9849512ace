package app.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import com.eldetor.sv.newimage.base.BaseViewModel
import com.eldetor.sv.newimage.models.home.HomeBannerBean
import com.eldetor.sv.newimage.models.home.HomeShortDramaBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {

    private val _theatersMutable = MutableStateFlow<List<HomeShortDramaBean>>(emptyList())
    val theaters: StateFlow<List<HomeShortDramaBean>> = _theatersMutable.asStateFlow()

    private val _theaterTitleMutable = MutableStateFlow<String>("")
    val theaterTitle: StateFlow<String> = _theaterTitleMutable.asStateFlow()

    // 分页加载的短剧数据
    private val _dramaListMutable = MutableStateFlow<List<HomeShortDramaBean.Play>>(emptyList())
    val dramaList: StateFlow<List<HomeShortDramaBean.Play>> = _dramaListMutable.asStateFlow()

    val banners = mutableStateOf<List<HomeBannerBean>>(emptyList())


    // 当前分类ID和分页
    private var currentTypeId: String = ""
    /**
     * Next page to request; starts at 1 and advances only after a non-empty page.
     */
    private var page: Int = 1
    /** The page request on its way: a reset cancels it, and a load-more waits for it. */
    private var pageJob: Job? = null

    fun fetchBanners(typeId: String = "") {

        launchRequest(false, {
            // An empty typeId requests the unfiltered banner list.
            val response = if (typeId.isNotEmpty()) {
                ApiClient.apiService.getBannersByType(typeId = typeId)
            } else {
                ApiClient.apiService.getBanners()
            }

            handleRequest(response) { result ->
                if (result.isSuccess()) {
                    // Null data clears the list; a failed result keeps the previous value.
                    banners.value = result.data ?: emptyList()
                }
            }
        })
    }

    /**
     * 加载短剧列表（普通模式）
     */
    fun loadTheaters(typeId: String = "") {
        currentTypeId = typeId

        launchRequest(false, {
            val response = if (typeId.isNotEmpty()) {
                ApiClient.apiService.getTheaterByType(typeId)
            } else {
                ApiClient.apiService.getTheaters()
            }

            handleRequest(response) { result ->
                if (result.isSuccess()) {
                    _theatersMutable.value = result.data ?: emptyList()
                }
            }
        })
    }

    /**
     * 分页加载短剧数据
     * @param typeId 分类ID
     * @param reset 是否重置数据
     */
    fun loadPage(typeId: String = "", reset: Boolean = true) {
        // A load-more while a page is on its way would ask for that page again.
        if (!reset && pageJob?.isActive == true) return
        currentTypeId = typeId
        // Reset cancels a page request still on its way and clears the old list before the
        // request, so results from a previous category or load are not appended to.
        if (reset) {
            pageJob?.cancel()
            page = 1
            _dramaListMutable.value = emptyList()
        }
        pageJob = launchRequest(false, {
            val response = ApiClient.apiService.getSevenStyleTheaters(
                current = page,
                size = 20,
                typeId = currentTypeId
            )

            handleRequest(response) { result ->
                if (result.isSuccess()) {
                    // 展开所有记录的短剧数据
                    val newDramas = mutableListOf<HomeShortDramaBean.Play>()
                    // The title comes from the first record only; empty or null records keep the
                    // previous title.
                    result.data?.records?.forEachIndexed { index, data ->
                        if (index == 0) {
                            _theaterTitleMutable.value = data.theaterTitle
                        }
                        newDramas.addAll(data.plays)
                    }

                    // An empty page leaves page unchanged, so the next call requests the same page
                    // again (page 3 empty stays 3).
                    if (newDramas.isNotEmpty()) {
                        _dramaListMutable.value = _dramaListMutable.value + newDramas
                        page += 1
                    }
                }
            }
        })
    }

    /**
     * 根据追踪状态取消或上报追踪
     */
    fun toggleTrack(play: HomeShortDramaBean.Play) {
        viewModelScope.launch {
            try {
                // A tracked play is untracked and an untracked one reported; on success the play's
                // trackStatus flips and the theaters are emitted again so the icon follows.
                val response = if (play.trackStatus) {
                    ApiClient.apiService.deleteTrack(play.id)
                } else {
                    ApiClient.apiService.reportTrack(play.id)
                }
                if (response.code == 200) {
                    _theatersMutable.value = _theatersMutable.value.map { theater ->
                        theater.copy(plays = theater.plays.map { if (it == play) it.copy(trackStatus = !play.trackStatus) else it })
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed; no state changes.
                e.printStackTrace()
            }
        }
    }
}
