/*
 * Serves image items to the positional data source from one of three states chosen by setData: a
 * single item, a list, or nothing. count() and loadRange() switch on the same two flags, so the
 * total reported for paging matches what a load returns. The list is held by reference, not
 * copied.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;
import android.util.Log;

import app.adapter.items.ImageItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageRepository {
  private static final String TAG = "l";
  private final WeakReference<Context> contextRef;
  private boolean isSingle = false;
  private ImageItem current;
  private boolean isListBacked;
  private ArrayList<ImageItem> items;

  MessageRepository(Context context) {
    contextRef = new WeakReference<>(context);
  }

  private List<ImageItem> emptyRange(int startPosition, int loadSize) {
    return new ArrayList<>(0);
  }

  private int emptyCount() {
    return 0;
  }

  private List<ImageItem> loadRangeFromItems(int startPosition, int loadSize) {
    Log.d(TAG, "loadRange : Start :" + startPosition + " count :" + loadSize);
    // The end is clipped to the list size: with 10 items, start 8 and size 5, only items 8 and 9
    // are returned.
    int rangeEnd = Math.min(startPosition + loadSize, items.size());
    List<ImageItem> messages = new ArrayList<>(loadSize);
    messages.addAll(items.subList(startPosition, rangeEnd));
    return messages;
  }

  int count() {
    if (isSingle)
      return 1;
    else if (isListBacked)
      return items.size();
    else
      return emptyCount();
  }

  List<ImageItem> loadRange(int position, int count) {
    // In single mode the one item is returned whatever position and count are asked for.
    if (isSingle) {
      ArrayList<ImageItem> messages = new ArrayList<>(1);
      messages.add(current);
      return messages;
    } else if (isListBacked)
      return loadRangeFromItems(position, count);
    else
      return emptyRange(position, count);
  }

  /**
   * With a null list the single item alone is served; with neither, count is 0 and every load is
   * empty.
   */
  void setData(ImageItem singleItem, ArrayList<ImageItem> allChats) {
    isSingle = allChats == null && singleItem != null;
    isListBacked = allChats != null;
    this.current = singleItem;
    this.items = allChats;
  }

  void clear() {
    contextRef.clear();
    // items is the list passed to setData, so this empties that same list.
    if (items != null) items.clear();
  }
}
