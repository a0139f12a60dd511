/*
 * Shows a floating three-option menu over the board at a touch point and applies the chosen edit:
 * place a black stone, place a white stone, or remove the stone at the nearest intersection. The
 * two place methods first clear any stone already on that point. They then rebuild a rule Board
 * from the BoardView's stone list, reset the CheckPiece and ask it whether the move is legal
 * before adding the new stone. The listener hears of every removal and every addition, so
 * replacing a stone fires it twice. Each option dismisses the popup and clears the board's
 * intersection highlight.
 */
package com.zallevik.gogame.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.maning.mndialoglibrary.MToast;
import com.zallevik.gogame.EditBoardActivity;
import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.NavigationBarUtil;
import com.zallevik.gogame.views.board.BoardView;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;
import com.zallevik.gogame.views.rule.control.CheckPiece;
import com.zallevik.gogame.views.rule.model.Board;

/**
 * Popup menu for placing a black or white stone, or removing a stone, at an intersection.
 */
public class PopupWindowUtils {


    // 在指定位置显示一个弹出菜单
    public static void showPopupMenu(Context context, float x, float y, BoardView boardView, Intersection nearestIntersection, CheckPiece checkPiece, OnItemClickListener listener) {
        // 加载菜单布局文件
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        // 创建PopupWindow对象
        PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow));

        // Touches outside the popup can dismiss it, and as a non-focusable popup it leaves focus
        // with the activity window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        // The three views are wired below as black, white and remove, in that order.
        View option1 = menuView.findViewById(R.id.option1);
        View option2 = menuView.findViewById(R.id.option2);
        View option3 = menuView.findViewById(R.id.option3);

        // 设置子控件的点击事件
        option1.setOnClickListener(v -> {
            placeBlackStone(boardView, nearestIntersection, listener, checkPiece, context, popupWindow, v);
        });

        option2.setOnClickListener(v -> {
            placeWhiteStone(boardView, nearestIntersection, listener, checkPiece, context, popupWindow, v);
        });

        // 移除该交叉点上的棋子
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stone at the point, nothing is removed and the listener is not called,
                // but the popup is still dismissed.
                Stone s = boardView.getStoneAt(nearestIntersection);
                if (s != null) {
                    boardView.removeStone(s);
                    listener.onStoneSelected(s);
                }
                popupWindow.dismiss();
                boardView.setHighlightIntersectionAll(null);
            }
        });

        // 显示PopupWindow
        // 设置弹出窗口的屏幕属性
        Activity activity = (Activity) context;
        // The cast requires context to be an Activity. Immersive fullscreen is applied to its
        // window before the popup appears, and auto-hide navigation and immersive layout are
        // applied after.
        NavigationBarUtil.setImmersiveFullscreen(activity.getWindow());
        // Coordinates are truncated to whole pixels, so 120.7 becomes 120, and NO_GRAVITY measures
        // them from the window's top-left corner.
        popupWindow.showAtLocation(menuView, Gravity.NO_GRAVITY, (int) x, (int) y);
        NavigationBarUtil.setAutoHideNavigation(activity.getWindow());
        NavigationBarUtil.setImmersiveLayout(activity.getWindow());
    }


    // 定义一个接口用于处理弹出菜单项的点击事件
    public interface OnItemClickListener {
        // 当棋子被放置或移除时调用该方法
        void onStoneSelected(Stone stone);
    }


    /**
     * Context must be the EditBoardActivity, since it is cast to get the board size. Colour code 1
     * goes to the legality check. On an illegal move a short toast is shown and no stone is added,
     * but a stone cleared from the point stays removed.
     */
    public static void placeBlackStone(BoardView boardView, Intersection nearestIntersection, OnItemClickListener listener, CheckPiece checkPiece, Context context, PopupWindow popupWindow, View v) {
        // 黑子
        Stone s = boardView.getStoneAt(nearestIntersection);
        if (s != null) {
            boardView.removeStone(s);
            listener.onStoneSelected(s);
        }
        // The board is rebuilt from the stone list after the removal, so the check sees the point
        // as empty, on the editor's board size.
        Board board = Board.fromStones(boardView.getmStoneList(), EditBoardActivity.getBoardSize((EditBoardActivity) context));
        checkPiece.reset();
        // 1 表示黑子
        if (checkPiece.isLegalMove(board, nearestIntersection.x, nearestIntersection.y, 1)){
            Stone newStone = new Stone();
            newStone.intersection = nearestIntersection;
            newStone.color = StoneColor.BLACK;
            // Numbers follow the list length after any removal: with three stones, replacing one
            // leaves two, so the new stone gets number 3.
            newStone.number = boardView.getmStoneList().size() + 1;
            boardView.addStone(newStone);
            listener.onStoneSelected(newStone);
        } else {
            MToast.makeTextShort(context, "禁手");
        }
        popupWindow.dismiss();
        boardView.setHighlightIntersectionAll(null);
    }

    /**
     * Mirrors placeBlackStone with colour code 2 and WHITE. Setting the number before the other
     * fields makes no difference, since the stone is only added once all three are set.
     */
    public static void placeWhiteStone(BoardView boardView, Intersection nearestIntersection, OnItemClickListener listener, CheckPiece checkPiece, Context context, PopupWindow popupWindow, View v) {
        // 白子
        Stone s = boardView.getStoneAt(nearestIntersection);
        if (s != null) {
            boardView.removeStone(s);
            listener.onStoneSelected(s);
        }
        Board board = Board.fromStones(boardView.getmStoneList(), EditBoardActivity.getBoardSize((EditBoardActivity) context));
        checkPiece.reset();
        // 2 表示白子
        if (checkPiece.isLegalMove(board, nearestIntersection.x, nearestIntersection.y, 2)){
            Stone newStone = new Stone();
            newStone.number = boardView.getmStoneList().size() + 1;
            newStone.intersection = nearestIntersection;
            newStone.color = StoneColor.WHITE;
            boardView.addStone(newStone);
            listener.onStoneSelected(newStone);
        } else {
            MToast.makeTextShort(context, "禁手");
        }
        popupWindow.dismiss();
        boardView.setHighlightIntersectionAll(null);
    }

}
