/*
 * Picks the ball's next move after a collision, using the game and CollisionPoint held by the
 * AnimationEndListener that created it. For the four movement directions it scans the grid outward
 * from the current cell. game.rows is indexed by x and each row's blocks by y. It starts a slide
 * toward the first block that yields a collision point, or sends the ball off the board when none
 * does. GAMEWIN and GAMEOVER end the level instead, and any other direction starts nothing.
 */
package com.brasanex.goalit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import app.tutorial.BallRotateListener;
import app.tutorial.GameEndRunnable;

import animation.BlockAction;
import animation.CollisionPoint;
import animation.Direction;
import animation.TargetView;

public class BlockMoveAction implements BlockAction {
  public final AnimationEndListener listener;

  public BlockMoveAction(AnimationEndListener listener) {
    this.listener = listener;
  }

  @Override
  public void advanceBlock() {
    Playing game = this.listener.game;
    CollisionPoint collisionPoint = this.listener.collision;
    Point currentTargetIndex = collisionPoint.cell.getIndex();

    Direction direction = collisionPoint.direction;

    TargetView targetView = null;
    // next block hit in the moving direction, if any
    CollisionPoint nextCollision = null;

    // BOTTOM walks up in y within the same row list, RIGHT up in x, TOP down in y and LEFT down in
    // x. For example, RIGHT from (2, 4) with six rows checks (3, 4), (4, 4) and (5, 4). Empty
    // cells are skipped, and a block whose getCollisionPoint returns null lets the ball pass
    // through.
    if (direction == Direction.BOTTOM) {

      for (int i = currentTargetIndex.y + 1; i < game.rows.get(currentTargetIndex.x).getBlocks().size(); i++) {
        targetView = game.rows.get(currentTargetIndex.x).getBlock(i);

        if (targetView.getObject() == null) {
          continue;
        }

        nextCollision = targetView.getCollisionPoint(collisionPoint.direction);

        if (nextCollision != null) {
          game.animateSlide(collisionPoint.direction, nextCollision);
          break;
        }
      }

      if (nextCollision != null) {
        return;
      }

    } else if (direction == Direction.RIGHT) {

      for (int i = currentTargetIndex.x + 1; i < game.rows.size(); i++) {

        targetView = game.rows.get(i).getBlock(currentTargetIndex.y);

        if (targetView.getObject() == null) {
          continue;
        }

        nextCollision = targetView.getCollisionPoint(collisionPoint.direction);

        if (nextCollision != null) {
          game.animateSlide(collisionPoint.direction, nextCollision);
          break;
        }
      }

      if (nextCollision != null) {
        return;
      }

    } else if (direction == Direction.TOP) {

      for (int i = currentTargetIndex.y - 1; i >= 0; i--) {

        targetView = game.rows.get(currentTargetIndex.x).getBlock(i);

        if (targetView.getObject() == null) {
          continue;
        }

        nextCollision = targetView.getCollisionPoint(collisionPoint.direction);

        if (nextCollision != null) {
          game.animateSlide(collisionPoint.direction, nextCollision);
          break;
        }
      }

      if (nextCollision != null) {
        return;
      }

    } else if (direction == Direction.LEFT) {
      for (int i = currentTargetIndex.x - 1; i >= 0; i--) {

        targetView = game.rows.get(i).getBlock(currentTargetIndex.y);

        if (targetView.getObject() == null) {
          continue;
        }

        nextCollision = targetView.getCollisionPoint(collisionPoint.direction);

        if (nextCollision != null) {
          game.animateSlide(collisionPoint.direction, nextCollision);
          break;
        }
      }

      if (nextCollision != null) {
        return;
      }
    } else if (direction == Direction.GAMEWIN) {

      game.resetTrail();

      // Starts as won and drops to failed if any star or coin is still uncollected. Each
      // uncollected star also grows from 1x to 2x over 500 ms, with a BallRotateListener holding
      // its index.
      game.state = game.stateWon;
      for (int i = 0; i < game.stars.size(); i++) {

        if (!game.stars.get(i).isCollected()) {
          game.state = game.stateFailed;
          final AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(ObjectAnimator.ofFloat(game.stars.get(i), View.SCALE_X, 1.0f, 2.0f), ObjectAnimator
              .ofFloat(game.stars.get(i), View.SCALE_Y, 1.0f, 2.0f));
          animatorSet.setDuration(500);
          animatorSet.addListener(new BallRotateListener(game, i));
          animatorSet.start();
        }
      }
      for (int i = 0; i < game.coins.size(); i++) {

        if (!game.coins.get(i).isCollected()) {
          game.state = game.stateFailed;
        }
      }

      // Posted on the calling thread's looper at once for a win, or after 2500 ms for a failure,
      // well after the 500 ms star animations end.
      new Handler().postDelayed(new GameEndRunnable(game), game.state == game.stateWon ? 0L : 2500L);
      return;
    } else if (direction == Direction.GAMEOVER) {
      // Unlike GAMEWIN, this fails the level without checking stars or coins and shows the dialog
      // right away.
      game.resetTrail();

      game.state = game.stateFailed;
      game.showResultDialog();
      return;
    } else {
      return;
    }

    // no block was hit: the ball leaves the board
    game.animateBallOut(collisionPoint);
  }

}
