package app.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import com.eldetor.sv.newimage.base.BaseViewModel
import com.eldetor.sv.newimage.models.home.HomeTabBean
import kotlinx.coroutines.launch

class HomeTabsViewModel : BaseViewModel() {
    val selectedPage = mutableStateOf(0)
    val loading = mutableStateOf(false)
    val items = mutableStateOf<List<HomeTabBean>>(emptyList())

    fun loadItems() {
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.getHomeTabs()
                // A non-200 code or an exception keeps the previous list.
                if (response.code == 200) {
                    items.value = response.data ?: emptyList()
                } else {
                    loading.value = false
                }
            } catch (e: Exception) {
                // A failed load lets the next refresh try again
                loading.value = false
            }
        }
    }

    /**
     * loading becomes true right after the request is launched and is cleared only when it fails.
     */
    fun refresh() {
        loadItems()
        loading.value = true
    }
}
