/*
 * Shows one row per player with name, position, appellation, an in-game date derived from dayCount
 * and an action button. Each button is tagged with its row position and given the
 * PageClickListener set through setClickListener, so the handler can tell which player was tapped.
 */
package org.prilelin.tigers_for_googleplay.ui.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.PageClickListener;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;

/**
 * 選手情報リスト表示用Adapterクラス
 */
public final class GamePlayerAdapter extends ArrayAdapter implements View.OnClickListener {

    /** レイアウトインフレータ */
	private LayoutInflater inflater = null;
	/** リソースファイルまでアクセスするためのコンテキスト */
	private Context context;

    /** ボタンが押された際のイベントハンドラ */
    private PageClickListener clickListener;

    /**
     * 特定のリストを指定してリストBASE Adapterクラスのインスタンスを初期化する.
     * @param context コンテキスト
     * @param players 選手リスト
     */
    public GamePlayerAdapter(Context context, List players) {
        // Resource id 0 is unused because getView inflates playerlistview itself; the list must
        // hold GamePlayersModel objects for the cast in getView.
        super(context, 0, players);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

    /**
     * ボタンのクリックイベントハンドラを設定する
     * @param listener クリック時に呼び出しハンドラ
     */
    public void setClickListener(PageClickListener listener) {
        // Rows read this field as they are built, so a listener set later reaches only rows drawn
        // afterwards; until one is set, the buttons get a null listener.
        this.clickListener = listener;
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        GamePlayerViewHolder playerHolder;

        // 効率化のためViewHolderパターンを使用する
        if (convertView == null) {
            playerHolder = new GamePlayerViewHolder();
            // リストの表示レイアウトを取得
            convertView = this.inflater.inflate(R.layout.playerlistview, null);
            // リスト表示レイアウト内のパーツのIDを取得
            playerHolder.nameView = (TextView) convertView.findViewById(R.id.playerlist_playername);
            playerHolder.positionView = (TextView) convertView.findViewById(R.id.playerlist_playerposition);
            playerHolder.appellationView = (TextView) convertView.findViewById(R.id.playerlist_playerleveltext);
            playerHolder.dayView = (TextView) convertView.findViewById(R.id.playerlist_playerlevelday);
            playerHolder.actionButton = (ImageButton) convertView.findViewById(R.id.playerlist_buttonaction);

            convertView.setTag(playerHolder);
        } else {
            playerHolder = (GamePlayerViewHolder) convertView.getTag();
        }

        GamePlayersModel data = (GamePlayersModel)this.getItem(position);

        // 選手名の設定
        playerHolder.nameView.setText(data.getPlayerName());
		// 選手の基本ポジションの設定
        playerHolder.positionView.setText(data.getPlayerPosition());
		// 選手の称号の設定
        playerHolder.appellationView.setText(data.getPlayerAppellation());
		// 経過日付の設定
        int day = data.getDayCount();
        String date = null;
        // Up to day 32, the first value is day / 12 + 1, so day 32 gives 3. After that it is
        // shifted down by 3 and 0 is shown as 1: day 33 gives 3 - 3 = 0, shown as 1, and day 40
        // gives 1. The second value is (day + 2) % 12 + 1, so day 10 gives 1 and day 32 gives 11,
        // keeping a non-negative day within 1 to 12.
        if (day <= 32){
            date = this.context.getString(R.string.message_date1, day / 12 + 1, (day + 2) % 12 + 1);
        }else{
            int day1 = ((day / 12 + 1) - 3);
            date = this.context.getString(R.string.message_date, day1 == 0 ? 1 : day1, (day + 2) % 12 + 1);
        }
        // The position tag and listener below are set on every call, because a recycled button may
        // still carry another row's position.
        playerHolder.dayView.setText(date);

        // ボタンにリストの位置情報を設定
        playerHolder.actionButton.setTag(position);
        // クリックリスナーを登録
        playerHolder.actionButton.setOnClickListener(this.clickListener);

		return convertView;
	}

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // getView registers clickListener on the button directly, not this adapter, so this
        // forwarding runs only where the adapter itself is set as a listener. It passes on only
        // clicks from the action button, and only while a listener is set.
        if ((v.getId() == R.id.playerlist_buttonaction) && clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
