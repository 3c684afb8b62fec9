/*
 * Shows the union list screen and closes it on union events. onCreate builds a presenter and a
 * service that share the base activity's mEventSender, registers both through addEventListeners,
 * and adds a socket callback that onDestroy removes. The callback parses raw socket messages and
 * finishes the screen when the current user joins a union or a union status of 1 arrives, but only
 * while another activity is current. A result from the detail screen passes a union id to the
 * presenter, and a result from the create screen closes this list.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysadex.peas.PeasCallback;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.message.UnionAddMessage;
import com.sysadex.sevennujoom.union.union.message.UnionStatusMessage;
import com.sysadex.sevennujoom.union.union.presenters.UnionListPresenter;
import com.sysadex.sevennujoom.union.union.service.UnionListService;
import com.sysadex.socket.GlobalSocketListener;

import java.util.HashMap;

public final class UnionListActivity
  extends BaseEventActivity
{
  public static final int REQUEST_CODE_TO_DETAIL = 101;
  public static final int REQUEST_CODE_TO_CREATE = 102;
  public static final RequestCodes requestCodes = new RequestCodes();
  private HashMap _$_findViewCache;
  /**
   * Kept in a field so the same instance added in onCreate is the one removed in onDestroy.
   */
  private MessageReceiveAdapter iMessageReceiveListener = new MessageReceiveAdapter()
  {
    @Override
    public void onMessageReceive(String message)
    {
      BaseMessage baseMessage = MessageParser.getInstance().parseMessage(message);
      // Only react while this list is not the current activity
      if (baseMessage == null || MyApplication.currentActivity instanceof UnionListActivity) {
        return;
      }
      // Command 800008 is read as UnionAddMessage; the screen closes only when joinId, turned into
      // text, equals the current user's id, e.g. joinId 42 against user id "42".
      if (baseMessage.getCommandId() == 800008)
      {
        String joinId = String.valueOf(JsonUtils.parseObject(baseMessage.getInformation().toString(), UnionAddMessage.class).joinId);
        User user = MyApplication.getCurrentUser();
        if (joinId.equals(user.getUserId())) {
          UnionListActivity.this.finish();
        }
      }
      else if (baseMessage.getCommandId() == 800001)
      {
        if (JsonUtils.parseObject(baseMessage.getInformation().toString(), UnionStatusMessage.class).unionStatus == 1) {
          UnionListActivity.this.finish();
        }
      }
    }
  };
  private UnionListPresenter unionListPresenter;
  private UnionListService unionListService;
  
  /**
   * Handles results matched against REQUEST_CODE_TO_DETAIL and REQUEST_CODE_TO_CREATE; any other
   * request code is ignored.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK, so cancelled results do nothing.
    if (resultCode == -1)
    {
      switch (requestCode)
      {
      case REQUEST_CODE_TO_DETAIL:
        {
          Integer unionId;
          // An intent without the union id extra yields 0 for the presenter.
          if (data != null) {
            unionId = data.getIntExtra(UnionDetailActivity.Companion.getUnionIdKey(), 0);
          } else {
            unionId = null;
          }
          int intValue = unionId;
          this.unionListPresenter.onDetailResult(intValue);
          break;
        }
      case REQUEST_CODE_TO_CREATE:
        finish();
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_union_list);
    // Both objects get the same mEventSender from the base activity and are then registered as
    // event listeners.
    this.unionListPresenter = new UnionListPresenter(this, this.mEventSender);
    this.unionListService = new UnionListService(this.mEventSender);
    ChatEventListener[] listeners = new ChatEventListener[2];
    listeners[0] = this.unionListService;
    listeners[1] = this.unionListPresenter;
    addEventListeners(listeners);
    GlobalSocketListener.getInstance().onAddPeasCallBack((PeasCallback)this.iMessageReceiveListener);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    GlobalSocketListener.getInstance().onRemovePeasCallBack((PeasCallback)this.iMessageReceiveListener);
  }
  
  /**
   * Looks up a view once and keeps it in a map keyed by id; a null lookup is stored too but is
   * retried on the next call, since the map returns null for it.
   */
  public View _$_findCachedViewById(int viewId)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
    if (view == null)
    {
      view = findViewById(viewId);
      this._$_findViewCache.put(Integer.valueOf(viewId), view);
    }
    return view;
  }
  
  /**
   * Empties the view map so later lookups go back to findViewById; does nothing before the first
   * lookup.
   */
  public void _$_clearFindViewByIdCache()
  {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }
  }
  
  public final MessageReceiveAdapter getIMessageReceiveListener()
  {
    return this.iMessageReceiveListener;
  }
  
  public final void setIMessageReceiveListener(MessageReceiveAdapter listener)
  {
    this.iMessageReceiveListener = listener;
  }
  
  /**
   * Holds no members; its only instance is the static requestCodes field, while the codes
   * themselves are the constants above.
   */
  public static final class RequestCodes
  {
    private RequestCodes() {}
  }
}
