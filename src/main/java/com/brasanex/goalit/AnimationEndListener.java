/*
 * Runs when its animator ends and acts on the block stored in the CollisionPoint. It plays a
 * cycling hit sound, applies the effect of the struck object, and then lets a BlockMoveAction pick
 * the next move; that action reads this listener's game and collision fields. A CircleHallView hit
 * is handled differently: it shrinks the ball and passes that BlockMoveAction to a
 * BlockPlaceListener, without advancing here.
 */
package com.brasanex.goalit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import app.board.BlackHallView;
import app.board.CircleHallView;
import app.board.CellView;
import app.board.DestinationView;
import app.board.TriangleView;

import multidex.GamePreference;

import animation.BlockAction;
import animation.BlockPlaceListener;
import animation.BlockScaleResetListener;
import animation.CollisionPoint;
import animation.Direction;
import animation.SoundManager;
import animation.TargetView;

public class AnimationEndListener extends AnimatorListenerAdapter {
  public final Playing game;
  public final CollisionPoint collision;

  public AnimationEndListener(Playing game, CollisionPoint collision) {
    super();
    this.game = game;
    this.collision = collision;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);

    // Skipped once game.isPlaying is false or the game is finishing, so an animation that ends
    // late plays no sound and moves nothing.
    if (game.isPlaying && !game.isFinishing()) {

      TargetView targetView = collision.cell;
      BlackHallView ball = game.ball;
      BlockAction blockAction = new BlockMoveAction(this);

      Object target = targetView.target;
      if (!(target instanceof DestinationView) && !(target instanceof CircleHallView)) {

        SoundManager soundManager = SoundManager.getInstance(targetView.getContext());
        // cycle through the hit sounds
        soundManager.kickSoundIndex = soundManager.kickSoundIndex >= soundManager.kickSoundIds.size() - 1 ? 0 : soundManager.kickSoundIndex + 1;
        // With three sounds the index steps 0, 1, 2, 0. An empty list resets it to 0, and if the
        // "iss" flag is set, the get then throws inside the try and is logged.
        try {
          if (GamePreference.getFlag("iss")) {
            soundManager.soundPool.play(soundManager.kickSoundIds.get(soundManager.kickSoundIndex), 1.0f, 1.0f, 1, 0, 1.0f);
          }
        } catch (Exception e) {
          Log.d(soundManager.tag, "sound: ");
          e.printStackTrace();
        }
      }

      if (target instanceof TriangleView) {
        // A "disableafter" triangle is disabled and fades out while doubling in size over 400 ms.
        // advanceBlock below runs at once without waiting for it.
        if (((TriangleView) target).getBehave().contentEquals("disableafter")) {
          ((TriangleView) target).enabled = false;

          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(ObjectAnimator.ofFloat(((TriangleView) targetView.target), View.ALPHA, 0),
              ObjectAnimator.ofFloat(((TriangleView) targetView.target), View.SCALE_X, 2), ObjectAnimator
              .ofFloat(((TriangleView) targetView.target), View.SCALE_Y, 2));
          animatorSet.setDuration(400);
          animatorSet.start();
          animatorSet.addListener(new BlockScaleResetListener(targetView));
        }
      } else if (target instanceof CircleHallView) {
        CircleHallView hole = (CircleHallView) target;
        CircleHallView partnerHole = hole.getPairedHole();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(ball, View.SCALE_X, 1, 0), ObjectAnimator
            .ofFloat(ball, View.SCALE_Y, 1, 0));

        animatorSet.setDuration(500);
        animatorSet.addListener(new BlockPlaceListener(targetView, ball, partnerHole, collision, blockAction));
        animatorSet.start();
        return;
      } else if (target instanceof CellView) {
        CellView cellView = (CellView) target;
        // For example, ball index 2 on a cell with index 3 turns the move into GAMEOVER, which
        // advanceBlock answers with the result dialog.
        if (ball.index != cellView.index) {
          collision.direction = Direction.GAMEOVER;
        }
      }
      blockAction.advanceBlock();
    }
  }
}
