package com.quarevan.whatshelper.database.chats;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapter.items.ChatListItem;
import app.adapter.items.SectionedMediaItem;

import com.quarevan.whatshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the paged list of chats
 */
public class ChatListViewModel extends AndroidViewModel {
  /**
   * The listener writes to these fields directly, so they stay package-visible.
   */
  final MutableLiveData<List<String>> names;
  final MutableLiveData<List<String>> pendingNames;
  final MutableLiveData<List<SectionedMediaItem>> deletedItems;
  final MutableLiveData<List<ChatListItem>> chats;
  private final ChatActionRunner repository;
  private final MutableLiveData<Integer> tabIndex;
  private final MutableLiveData<Boolean> expanded;
  private final MutableLiveData<Boolean> privateOnly;

  public ChatListViewModel(Application application) {
    super(application);
    expanded = new MutableLiveData<>(false);
    privateOnly = new MutableLiveData<>(false);
    tabIndex = new MutableLiveData<>(0);
    names = new MutableLiveData<>();
    pendingNames = new MutableLiveData<>();
    deletedItems = new MutableLiveData<>();
    List<ChatListItem> chatsList = new ArrayList<>();
    // The list starts with one null entry, so observers see one item before any chats load. The
    // size checks in the listener count it as non-empty.
    chatsList.add(null);
    chats = new MutableLiveData<>(chatsList);
    ChatViewModelListener listener = new ChatViewModelListener(this);
    repository = new ChatActionRunner(application.getBaseContext(), listener);
  }

  public void setTab(int tabIndex) {
    // Leaving the first tab collapses the expanded state.
    if (tabIndex != 0) {
      expanded.setValue(false);
    }
    this.tabIndex.setValue(tabIndex);

  }

  public void deleteChat(int position, int profile_id) {
    // Passes the app's private files directory to deleteChatFiles for this profile and position.
    String sharedDir = getApplication().getFilesDir().getAbsolutePath();
    repository.deleteChatFiles(profile_id, position, sharedDir);
  }

  public void updateItem(int position, int profile_id, boolean state) {
    repository.updateBlockedState(position, profile_id, state);
  }

  /**
   * Mark a specific row as (un)private.
   *
   * @param position   - Where to change the state
   * @param profile_id -  The Row Id of the item
   * @param state      The new state to mark the new state in / out of private
   */
  public void removeItem(int position, int profile_id, boolean state) {
    // Only the private state changes here. Removal from the list arrives later through the
    // listener.
    repository.updatePrivateState(position, profile_id, state);
  }

  public void setPrivateOnly(boolean privateOnly) {
    this.privateOnly.setValue(privateOnly);
    // Changing the filter reloads the chats right away.
    applyPrivateFilter();
  }

  /**
   * Make sure we unregister ASAP.
   */
  @Override
  protected void onCleared() {
    super.onCleared();
    // Detaching stops callbacks from reaching a cleared model.
    repository.detach();
  }

  public MutableLiveData<List<String>> getNames() {
    return names;
  }

  public LiveData<List<ChatListItem>> getChats() {
    return chats;
  }

  public MutableLiveData<Integer> getTabIndex() {
    return tabIndex;
  }

  public MutableLiveData<List<String>> getPendingNames() {
    return pendingNames;
  }

  public MutableLiveData<Boolean> getExpanded() {
    return expanded;
  }

  public MutableLiveData<Boolean> getPrivateOnly() {
    return privateOnly;
  }

  public MutableLiveData<List<SectionedMediaItem>> getDeletedItems() {
    return deletedItems;
  }

  public boolean isPrivateOnly() {
    // Never null, since privateOnly starts as false.
    return privateOnly.getValue();
  }

  public void loadDeletedIfMissing() {
    // null means the deleted list has never loaded, so this loads it only the first time.
    if (deletedItems.getValue() == null)
      loadDeletedItems();
  }

  public void loadNamesIfMissing() {
    // Loads only when neither the settled nor the pending names exist.
    if (names.getValue() == null && pendingNames.getValue() == null)
      loadDefaultListsIfPermitted();
  }

  public void reloadForTab() {
    // Tab 0 shows chats under the private filter, tab 1 the default lists, and any other tab the
    // deleted items.
    switch (tabIndex.getValue()) {
      case 0:
        applyPrivateFilter();
        break;
      case 1:
        loadDefaultListsIfPermitted();
        break;
      default:
        loadDeletedItems();
        break;
    }
  }

  private void loadDeletedItems() {
    repository.loadLatestMedia();
  }

  /**
   * Loads the default lists when storage access is granted.
   */
  public void loadDefaultListsIfPermitted() {
    // Without the storage permission, a toast is shown and nothing loads.
    if (ContextCompat.checkSelfPermission(getApplication().getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      Toast.makeText(getApplication().getBaseContext(), R.string.storage_permission_error, Toast.LENGTH_SHORT).show();
      return;
    }
    repository.loadDefaultLists();
  }

  /**
   * Loads the chats matching the private filter.
   */
  public void applyPrivateFilter() {
    // In SQL, a NULL private value matches neither filter, so such rows appear in neither view.
    repository.loadChats(isPrivateOnly() ? "private = 1" : "private <> 1");
  }

  public void toggleExpanded() {
    boolean newState = !expanded.getValue();
    expanded.setValue(newState);
  }

  /**
   * Callbacks through which ChatActionRunner fills this model's live data.
   */
  interface ChatListListener {
    /**
     * Used to remove item from list
     *
     * @param position the index to remove
     */
    void onItemRemoved(int position);

    /**
     * @param mediaItems fill the deleted tab
     */
    void onDeletedLoaded(List<SectionedMediaItem> mediaItems);

    /**
     * @param names            A list of names.
     * @param isPendingUpdates true if the contact list is changing
     */
    void onNamesLoaded(List<String> names, boolean isPendingUpdates);

    /**
     * Called when a item needs updating.
     *
     * @param position position in the adapter
     */
    void onItemUpdated(int position);

    /**
     * @param userChats The final list of matching chats
     */
    void onListLoaded(List<ChatListItem> userChats);
  }
}
