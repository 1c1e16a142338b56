/*
 * Picks hint steps from the static ScreenMetrics.levelIndex and the tile grid in playing.rows,
 * which must already be filled when run is called. Most cases scan every row h and every block k
 * in that row and keep block objects of one view type. Each set is wrapped in a Step and appended
 * to playing.hintState.queue; a few levels also highlight views looked up by id. The queue is only
 * appended to and never cleared, so running this twice for one level queues each step twice. After
 * a handled case, playing.hintOverlay is focused on the step returned by hintState.next().
 */
package app.tutorial;

import app.board.BlackHallView;
import app.board.CircleHallView;
import app.board.BoltView;
import app.board.DotView;
import app.board.CellView;
import app.board.DestinationView;
import app.board.FillLineView;
import app.board.NutView;
import app.board.RectView;
import app.board.StarView;
import app.board.TriangleView;
import app.board.WaterDropView;

import animation.ScreenMetrics;
import animation.StepQueue.Step;

import com.brasanex.goalit.Playing;
import com.brasanex.goalit.R;

import java.util.ArrayList;

/**
 * Builds the tutorial hint sequence for the current level and focuses the overlay on its first
 * hint. Each queued Step is one highlight, and queue order is the order the player sees them.
 */
public class TutorialSetup implements Runnable {
	
	/**
	 * Source of everything this class reads and writes: rows, hintState, hintOverlay and the views
	 * looked up by id.
	 */
	public final Playing playing;
	
	/**
	 * Only keeps the reference; no hint work happens until run.
	 */
	public TutorialSetup(Playing playing) {
		this.playing = playing;
	}

	/**
	 * Only the level indices listed as cases get hints.
	 */
	@Override
	public void run() {
		/**
		 * The code will execute according to the 
		 * current level.
		 */
		switch (ScreenMetrics.levelIndex){
		// Level index 0 queues steps in this order: black halls, stars, triangles, destinations,
		// the llMatrix view, one step per triangle, destinations again, then ivPlay. For example,
		// a board with two triangles yields 5 + 2 + 1 + 1 = 9 steps.
		case 0: {
			// Scratch list reused for every step in this case.
			ArrayList<Object> tiles = new ArrayList<Object>();
			// Row-major scan: rows go in list order, then the blocks within each row. Each row's
			// own getBlocks().size() is used, so rows of different lengths are all covered.
			for (int h = 0; h < playing.rows.size(); h++) {
					for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
						if (playing.rows.get(h).getBlock(k).getObject() instanceof BlackHallView) {
							tiles.add(playing.rows.get(h).getBlock(k).getObject());
						}
					}
				}
			// A copy is passed because tiles is cleared and refilled right after; handing over
			// tiles itself would give every Step the same list object. If no BlackHallView exists,
			// an empty step is still queued.
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
			// Clearing keeps the black halls out of the star step.
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof StarView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			// This step and the next two carry hint text through the three-argument Step
			// constructor.
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false, 
					"Rotatable Triangles will move the ball in one of the four possible directions."));
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof DestinationView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false, "Hit ball to this Goal Post."));
			tiles.clear();
			// findViewById returns null when the id is not in the current layout, and that null
			// would go into the step as is.
			tiles.add(playing.findViewById(R.id.llMatrix));
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false, "Let's find the possible route from ball to goal post collecting all the stars."));
			tiles.clear();
			// Unlike the earlier triangle pass, each triangle gets its own step, added as soon as
			// it is found and followed by a clear, so the steps follow scan order. For example,
			// triangles at row 0 block 3 and row 2 block 1 give two steps, with row 0 first. From
			// here on, the second Step argument is true.
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
						playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
						tiles.clear();
					}
				}
			}
			// All destinations go into one step, as in the earlier pass, but this time with true.
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof DestinationView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			// ivPlay is queued last, so it is the final hint for this level.
			tiles.add(playing.findViewById(R.id.ivPlay));
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true, "Now you're ready to make a goal, Click this play button."));
		} break;
		// Level index 1 skips the type-by-type introduction: llMatrix, one step per triangle, all
		// destinations, then ivPlay. For example, three triangles give 1 + 3 + 1 + 1 = 6 steps.
		case 1 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			tiles.add(playing.findViewById(R.id.llMatrix));
			// The only text-carrying step before the closing ivPlay step.
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false, "Let's start the game by thinking the way of your goal."));
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
						playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
						tiles.clear();
					}
				}
			}
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof DestinationView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			tiles.add(playing.findViewById(R.id.ivPlay));
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true, "Now you're ready to make a perfect goal, Click this play button."));
		} break;
		// Level index 2 always queues eight steps: llMatrix, five fixed tiles, all destinations
		// and ivPlay.
		case 2 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			tiles.add(playing.findViewById(R.id.llMatrix));
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false, "Think before kick!"));
			tiles.clear();
			// These are fixed coordinates for this level's board. It needs at least five rows
			// with at least six blocks each, or get() throws. The five steps follow this listed
			// order, not scan order.
			tiles.add(playing.rows.get(4).getBlock(2).getObject());
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			tiles.add(playing.rows.get(0).getBlock(2).getObject());
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			tiles.add(playing.rows.get(0).getBlock(5).getObject());
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			tiles.add(playing.rows.get(4).getBlock(5).getObject());
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			tiles.add(playing.rows.get(4).getBlock(3).getObject());
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			// From here the case matches the end of level index 1.
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof DestinationView) {
						tiles.add(playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true));
			tiles.clear();
			tiles.add(playing.findViewById(R.id.ivPlay));
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), true, "Now you're ready to make a perfect goal, Click this play button."));
		} break;
		// Level index 12 gives one step per triangle whose getBehave() text is exactly
		// "disableafter"; no llMatrix, destination or ivPlay step follows. If none match, nothing
		// is queued, yet setFocus below still runs with whatever next() returns.
		case 12 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						// contentEquals compares characters, not references, so an equal string
						// built elsewhere still matches.
						if(((TriangleView) playing.rows.get(h).getBlock(k).getObject()).getBehave().
								contentEquals("disableafter")) {
							tiles.add(playing.rows.get(h).getBlock(k).getObject());
							playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
							tiles.clear();
						}
					}
				}
			}
		} break;
		case 21 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						// Same per-triangle pattern as level index 12, matching "defaultdisable"
						// instead.
						if(((TriangleView) playing.rows.get(h).getBlock(k).getObject()).getBehave().
								contentEquals("defaultdisable")) {
							tiles.add(playing.rows.get(h).getBlock(k).getObject());
							playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
							tiles.clear();
						}
					}
				}
			}
		} break;
		// Level index 47 puts every triangle whose getTheme() is 1 into a single step, not one
		// step each as in levels 12 and 21.
		case 47 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						if (((TriangleView) playing.rows.get(h).getBlock(k).getObject()).getTheme() == 1){
							tiles.add (playing.rows.get(h).getBlock(k).getObject());
						}
					}
				}
			}
			// The add sits outside the loops, so the step is queued even when no triangle matched.
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Level index 57 queues a single step holding every FillLineView.
		case 57 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof FillLineView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Levels 79, 100 and 120 queue the same single step holding every RectView.
		case 79 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof RectView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		case 100 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof RectView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		case 120 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof RectView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Level index 140 queues two steps: first the triangles whose fired field is true, then
		// every WaterDropView. Each filter runs its own full scan of the grid.
		case 140 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof TriangleView) {
						if (((TriangleView) playing.rows.get(h).getBlock(k).getObject()).fired){
							tiles.add(playing.rows.get(h).getBlock(k).getObject());
						}
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
			// Cleared so the water-drop step does not include the fired triangles.
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof WaterDropView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Level index 165 puts bolts in the first step and nuts in the second.
		case 165 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof BoltView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof NutView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Level index 199 queues one step with every CircleHallView.
		case 199 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof CircleHallView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Level index 250 puts dots first, then cells, each in its own step; the clear between
		// them keeps the two sets apart.
		case 250 : {
			ArrayList<Object> tiles = new ArrayList<Object>();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof DotView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
			tiles.clear();
			for (int h = 0; h < playing.rows.size(); h++) {
				for (int k = 0; k < playing.rows.get(h).getBlocks().size(); k++) {
					if (playing.rows.get(h).getBlock(k).getObject() instanceof CellView) {
						tiles.add (playing.rows.get(h).getBlock(k).getObject());
					}
				}
			}
			playing.hintState.queue.add(new Step(new ArrayList<Object>(tiles), false));
		} break;
		// Returning here skips setFocus below, so levels without hints leave the overlay
		// untouched.
		default : return; 
		}
		// setting first hint.
		playing.hintOverlay.setFocus(playing.hintState.next());
	}
}
