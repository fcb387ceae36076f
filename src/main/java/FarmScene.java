/*
 * Runs the farm screen of the game: a loading bar, an optional tutorial prompt, then a scrollable
 * field of 16 plots with a slide-in side menu for moving the map, planting from the seed bag,
 * clearing, watering, fertilising and harvesting. screenState picks the top-level phase (0
 * loading, 1 tutorial prompt, 2 opening wipe, 3 tutorial play, 4 normal play), and subState picks
 * the active tool inside play. Key handlers only set flags and cursors; paint advances the
 * animations and finishes each action, so state changes such as removing a harvested plant happen
 * a frame or more after the key press. Plot and seed data live in the shared gridData rows, and
 * plants mirrors the planted rows as Plant objects.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FarmScene extends GameScreen {
	/**
	 * Selected side-menu entry, 0 to 7, wrapping at both ends; it also fixes the vertical position
	 * of the highlight edge.
	 */
	public static byte menuIndex = 0;

	/**
	 * Tutorial step used as the index into hints; 9 means every existing plant is tended and
	 * growing.
	 */
	public static byte stage = 0;

	public static boolean tutorialMode = false;

	/**
	 * Top-level phase: 0 loading, 1 tutorial prompt, 2 opening wipe, 3 tutorial field, 4 normal
	 * field.
	 */
	private byte screenState = 0;
	/**
	 * Active tool: 0 side menu, 1 map panning, 2 seed bag, 3 placing a seed, 4 clearing, 5
	 * watering, 6 fertilising, 7 harvesting.
	 */
	private byte subState = 0;

	private int loadProgress = 0;
	/**
	 * Visible width of the side menu in pixels, grown or shrunk by 4 per frame between 0 and the
	 * width of sidePanels[0].
	 */
	private int panelSlide = 0;

	public static int offsetX = 0;
	public static int offsetY = 0;
	private Image groundImage;

	private Image[] catFrames = new Image[6];
	/**
	 * Horizontal walk of the cat, stepping by 3 between 0 and 99, so the equality checks in
	 * drawField land exactly (33 steps each way).
	 */
	private int catOffset = 0 ;
	private boolean catTurning = false;
	private byte frame = 0;

	public static boolean panelVisible = true;
	private Image[] sidePanels = new Image[9];
	private Image panelEdge;

	private Image digitImages;
	private Image[] seedIcons = new Image[16];
	private Plant[] plants = new Plant[16];
	private Image[] sprayFrames = new Image[3];
	private Image[] waterFrames = new Image[5];
	private Image[] fertilizerFrames = new Image[5];
	private Image[] harvestFrames = new Image[6];
	/**
	 * Filled in by the bag drawing: maps a bag slot to the gridData row of a plant type that still
	 * has seeds, so it is only valid after a subState 2 frame has been painted.
	 */
	private int[] slotPlantIds = new int[16];
	public static Image[] plantIcons = new Image[16];

	/**
	 * Set by a confirm key and cleared by drawPanel once the tool animation ends; while true,
	 * handleInput ignores every key.
	 */
	private boolean actionPending = false;
	private byte animFrame = 0;

	private Image bagImage;
	private Image[] bagFrames = new Image[4];
	private int bagFrame;
	private byte slotCursor = 0;

	/**
	 * Plot under the tool cursor, always kept equal to cursorCol + cursorRow * 4 by moveCursor, so
	 * it stays in 0 to 15.
	 */
	private int plotIndex = 0;
	private int cursorCol = 0;
	private int cursorRow = 0;
	private Image plotMarker;
	/**
	 * Number of gridData rows whose column 0 is 1; drawField draws plot markers for rows 0 to
	 * ownedPlots - 1.
	 */
	private byte ownedPlots = 0;
	private Image[] houseImages = new Image[4];
	/**
	 * Set from outside to make the next paint recount owned plots and reload the house image for
	 * progressData[2].
	 */
	public static boolean dirty = false;

	private Random random = new Random();
	/**
	 * Shown for 30 frames after drawField removes a stage 4 plant; input is blocked while it is
	 * up.
	 */
	private boolean witheredNotice = false;
	/**
	 * Shown for 15 frames after trying to plant on a row whose column 0 is not 1; input is blocked
	 * while it is up.
	 */
	private boolean notOwned = false;
	private byte noticeTimer = 0;
	private boolean harvestShown = false;
	private int harvestAmount = 0;
	private byte harvestTimer = 0;

	/**
	 * One hint per tutorial stage; drawTip indexes this with stage, so stage must stay within 0 to
	 * 9.
	 */
	public static String[] hints = { "先到商店看看吧!", "购买一种植物!", "去打开包裹播种吧!", "赶快把植物种上吧!", "植物需要浇水(施肥)了!",
			"植物可以收获了!", "快去仓库看看果实吧!", "卖掉果实换钱花吧!", "不错你已经完成学习了!", "植物生长中!" };

	/**
	 * Frame counter shared by both wipe directions; drawWipe resets it to 0 when it reports
	 * completion.
	 */
	private byte wipeStep;

	public FarmScene(GameCanvas canvas) {
		super(canvas);

		// Resets the static menu and tutorial indices so a new farm screen starts at the top entry
		// and the first hint.
		inSaveMenu = true;
		menuIndex = 0;
		stage = 0;

		// Counts owned plots from column 0 of each of the 16 rows; paint repeats this count when
		// dirty is set.
		for (int i = 0; i < 16; i++) {
			if (gridData[i][0] == 1) {
				ownedPlots++;
			}
		}
		// Stops all three tracks; the loading phase starts track 2 later if music is enabled.
		for (int i = 0; i < 3; i++) {
			GameCanvas.musics[i].stop();
		}
		for (int i = 0; i < 4; i++) {
			houseImages[i] = null;
		}
		loadImages();
	}

	/**
	 * Loads the images every field frame needs; a failure here leaves fields null and is only
	 * logged, so later drawing would fail on them.
	 */
	private void loadImages() {
		try {
			digitImages = Image.createImage("/a.lz");
			// Only the house for the current progressData[2] level is loaded; the other three
			// slots stay null.
			houseImages[progressData[2]] = Image.createImage("/c/h/"
					+ progressData[2] + ".lz");
			plotMarker = Image.createImage("/c/e.lz");
			groundImage = Image.createImage("/c/a.lz");
			panelEdge = Image.createImage("/c/c.lz");
			// Nine panel images are loaded, the first eight forming the menu column and index 8
			// the bag screen's softkey art, while catFrames takes only indices 0 to 5.
			for (int i = 0; i < 9; i++) {
				sidePanels[i] = Image.createImage("/c/" + i
						+ ".png");
				if (i < 6) {
					catFrames[i] = Image.createImage("/c/cat/"+ i
									+ ".png");
				}
			}
		} catch (Exception e) {
			System.out.println("GameLoop类加载图片出错!");
		}
	}

	/**
	 * Keys are ignored during loading (0) and the wipe (2); at the prompt, -6 starts the tutorial
	 * on menu entry 7, and -7 skips it.
	 */
	public final void onKey(int keyCode) {
		switch (screenState) {
		case 1:
			if (keyCode == -7) {
				screenState = 2;
			} else if (keyCode == -6) {
				menuIndex = 7;
				tutorialMode = true;
				screenState = 2;
			}
			break;
		case 3:
			handleInput(keyCode);
			break;
		case 4:
			handleInput(keyCode);
			break;
		}
	}

	/**
	 * Map panning happens on key release, 4 pixels per release, only in subState 1. offsetX stays
	 * between 240 minus the ground width and 0, so the ground always covers the 240-pixel-wide
	 * screen.
	 */
	public final void onKeyRelease(int keyCode) {
		if (subState == 1) {
			switch (keyCode) {
			case -4:
			case 54:
				offsetX -= 4;
				if (offsetX <= 240 - groundImage.getWidth()) {
					offsetX = 240 - groundImage.getWidth();
				}
				break;
			case -3:
			case 52:
				offsetX += 4;
				if (offsetX >= 0) {
					offsetX = 0;
				}
				break;
			}
		}
	}

	/**
	 * Dispatches on subState; all input is swallowed while a harvest number, tool animation or
	 * notice is showing, so those states end only through paint.
	 */
	private void handleInput(int keyCode) {
		if (harvestShown || actionPending) {
			return;
		}
		if (witheredNotice) {
			return;
		}
		if (notOwned) {
			return;
		}
		switch (subState) {
		case 0:
			switch (keyCode) {
			case -7:
				nextScreen = 1;
				game.showScreen(1);
				break;
			case -6:
			case -5:
			case 53:
				// In the tutorial the menu only closes on the entry the current stage expects, for
				// example entry 7 at stage 0 or entry 3 or 4 at stage 4; at any other stage the
				// key does nothing.
				if (tutorialMode) {
					switch (stage) {
					case 0:
						if (menuIndex == 7) {
							panelVisible = false;
						}
						break;
					case 2:
						if (menuIndex == 1) {
							panelVisible = false;
						}
						break;
					case 4:
						if (menuIndex == 3 || menuIndex == 4) {
							panelVisible = false;
						}
						break;
					case 5:
						if (menuIndex == 5) {
							panelVisible = false;
						}
						break;
					case 6:
						if (menuIndex == 6) {
							panelVisible = false;
						}
						break;
					default:
						break;
					}
					break;
				}
				// Closing the panel only starts the slide-out; drawPanel acts on menuIndex once
				// panelSlide reaches 0.
				panelVisible = false;
				break;
			case -1:
			case 50:
				// Up and down wrap through the eight entries: up from 0 goes to 7, down from 7
				// goes to 0.
				if (menuIndex <= 0) {
					menuIndex = 7;
				} else {
					menuIndex--;
				}
				break;
			case -2:
			case 56:
				if (menuIndex >= 7) {
					menuIndex = 0;
				} else {
					menuIndex++;
				}
				break;
			default:
				break;
			}
			return;
		case 1:
			if (keyCode == -7) {
				panelVisible = true;
				subState = 0;
			}
			return;
		case 2:
			switch (keyCode) {
			case -7:
				panelVisible = true;
				subState = 0;
				cursorRow = 0;
				cursorCol = 0;
				plotIndex = 0;
				// Backing out of the bag in tutorial stage 3 returns the hint to stage 2, so the
				// player is asked to open the bag again.
				if (tutorialMode && stage == 3) {
					stage = 2;
					break;
				}
				break;
			case -6:
			case -5:
			case 53:
				// Switches to seed placement only if some row still has a bag count in column 7;
				// stage becomes 3 either way.
				for (int i = 0; i < 16; i++) {
					if (gridData[i][7] > 0) {
						subState = 3;
					}
				}
				stage = 3;
				break;
			case -4:
			case 54:
				// Counts the non-empty bag slots so the cursor cannot move past the last one; with
				// 5 seed types it stops at slot 4.
				int num = 0;
				for (int i = 0; i < 16; i++) {
					if (gridData[i][7] > 0) {
						num++;
					}
				}
				if (slotCursor < num - 1) {
					slotCursor++;
				}
				break;
			case -3:
			case 52:
				if (slotCursor > 0) {
					slotCursor--;
				}
				break;
			default:
				break;
			}
			return;
		case 3:
			switch (keyCode) {
			case -7:
				cursorCol = 0;
				cursorRow = 0;
				plotIndex = 0;

				subState = 2;
				break;
			case -6:
			case -5:
			case 53:
				// Planting needs an owned plot (column 0 is 1), an empty plot (column 3 is 0) and
				// at least one seed of the chosen type. The Plant takes the plot's coordinates
				// from columns 1 and 2, and the type id is also the gridData row whose column 7
				// holds that type's seed count.
				if (gridData[plotIndex][0] == 1) {
					if (gridData[plotIndex][3] == 0
							&& gridData[slotPlantIds[slotCursor]][7] > 0) {
						plants[plotIndex] = new Plant(
								gridData[plotIndex][1],
								gridData[plotIndex][2], plotIndex,
								slotPlantIds[slotCursor], 0, 0, 0, 0);
						gridData[plotIndex][3] = 1;
						gridData[plotIndex][4] = slotPlantIds[slotCursor];
						
						gridData[slotPlantIds[slotCursor]][7]--;
						// When the last seed of a type is used, the slot list shrinks, so the
						// cursor is reset and the bag is reopened to rebuild slotPlantIds.
						if (gridData[slotPlantIds[slotCursor]][7] == 0) {
							slotCursor = 0;
							cursorCol = 0;
							cursorRow = 0;
							plotIndex = 0;
							subState = 2;
						}
					}
				} else {
					notOwned = true;
				}
				return;
			case -4:
			case 54:
			case -3:
			case 52:
			case -2:
			case 56:
			case -1:
			case 50:
				moveCursor(keyCode);
				return;
			default:
				return;
			}
			break;
		case 4:
			switch (keyCode) {
			case -7:
				cursorCol = 0;
				cursorRow = 0;
				plotIndex = 0;
				panelVisible = true;
				subState = 0;
				break;
			case -6:
			case -5:
			case 53:
				// Clearing is always allowed here; drawPanel removes the plant and empties the
				// plot when the spray animation ends.
				actionPending = true;
				return;
			case -4:
			case 54:
			case -3:
			case 52:
			case -2:
			case 56:
			case -1:
			case 50:
				moveCursor(keyCode);
				return;
			default:
				return;
			}
			break;
		case 5:
			switch (keyCode) {
			case -7:
				cursorCol = 0;
				cursorRow = 0;
				plotIndex = 0;
				panelVisible = true;
				subState = 0;
				break;
			case -6:
			case -5:
			case 53:
				// The water flag on the plant and column 9 of the row are both set to 0 at once,
				// before the animation plays; an empty plot does nothing.
				if (plants[plotIndex] != null) {
					plants[plotIndex].setWaterFlag(0);
					gridData[plotIndex][9] = 0;
					actionPending = true;
				}

				return;
			case -4:
			case 54:
			case -3:
			case 52:
			case -2:
			case 56:
			case -1:
			case 50:
				moveCursor(keyCode);
				return;
			default:
				return;
			}
			break;
		case 6:
			switch (keyCode) {
			case -7:
				cursorCol = 0;
				cursorRow = 0;
				plotIndex = 0;
				panelVisible = true;
				subState = 0;
				break;
			case -6:
			case -5:
			case 53:
				if (plants[plotIndex] != null) {
					plants[plotIndex].setFertilizerFlag(0);
					gridData[plotIndex][10] = 0;
					actionPending = true;
				}
				return;
			case -4:
			case 54:
			case -3:
			case 52:
			case -2:
			case 56:
			case -1:
			case 50:
				moveCursor(keyCode);
				return;
			default:
				return;
			}
			break;
		case 7:
			switch (keyCode) {
			case -7:
				cursorCol = 0;
				cursorRow = 0;
				plotIndex = 0;
				panelVisible = true;
				subState = 0;
				break;
			case -6:
			case -5:
			case 53:
				if (plants[plotIndex] != null) {
					// Only a plant at stage 3 can be harvested; the yield is added by drawPanel
					// after the animation.
					if (plants[plotIndex].getStage() == 3) {
						actionPending = true;
					}
				}
				return;
			case -4:
			case 54:
			case -3:
			case 52:
			case -2:
			case 56:
			case -1:
			case 50:
				moveCursor(keyCode);
				return;
			default:
				return;
			}
			break;
		default:
			break;
		}
	}

	public final void paint(Graphics g) {
		// Rebuilds derived state after outside changes: all house slots are dropped so only the
		// current level's image is reloaded.
		if (dirty) {
			ownedPlots = 0;
			for (int i = 0; i < 4; i++) {
				houseImages[i] = null;
			}
			for (int i = 0; i < 16; i++) {
				if (gridData[i][0] == 1) {
					ownedPlots++;
				}
			}

			try {
				if (houseImages[progressData[2]] == null) {
					houseImages[progressData[2]] = Image
							.createImage("/c/h/" + progressData[2] + ".lz");
				}
			} catch (Exception e) {
				System.out.println("更新房屋加载图片出错!");
			}
			dirty = false;
		}

		switch (screenState) {
		case 0:
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0xffffff);
			g.drawString("资源加载中...", 120, 160, Graphics.HCENTER | Graphics.TOP);
			g.setColor(255, 255, 255);
			g.drawRect(13, 280, 212, 18);
			// Each frame adds randomInt(random, 6) + 4 pixels; the bar stops at 209 because the
			// outline spans x 13 to 225 and the fill starts at 15, so 15 + 209 = 224 stays inside.
			loadProgress += randomInt(random, 6) + 4;
			if (loadProgress >= 209) {
				loadProgress = 209;
				if (musicOn) {
					GameCanvas.musics[2].play();
				}

				// With a saved game the tutorial prompt is skipped and a Plant is rebuilt for
				// every row marked planted in column 3, using the saved columns 4, 5, 8, 9 and 10.
				if (GameMenuScreen.hasSavedGame) {
					screenState = 4;
					for (int i = 0; i < 16; i++) {
						if (gridData[i][3] == 1) {
							plants[i] = new Plant(gridData[i][1],
									gridData[i][2], i, gridData[i][4],
									gridData[i][5], gridData[i][8],
									gridData[i][9], gridData[i][10]);
						}
					}
				} else {
					screenState = 1;
				}
				 loadProgress = 0;
			}
			g.fillRect(15, 282, loadProgress, 15);
			return;
		case 1:
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(255, 255, 0);
			g.drawString("是否学习教程?", 120, 160, Graphics.HCENTER | Graphics.TOP);
			g.drawString("是", 3, 318, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("否", 237, 318, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 2:
			drawField(g);
			// The field is drawn under the wipe tiles; when the wipe reports done, play begins in
			// tutorial or normal phase depending on the prompt answer.
			if (drawWipe(g, true)) {
				if (tutorialMode) {
					screenState = 3;
					return;
				}
				screenState = 4;
				return;
			}
			break;
		case 4:
			drawField(g);
			break;
		case 3:
			drawField(g);
			// In the tutorial phase the hint box is painted last so it sits above the field and
			// panel.
			if (tutorialMode) {
				drawTip(g);
				return;
			}
			break;
		}
	}

	/**
	 * Draws the current hint in a box as wide as the text plus one Chinese character on each side
	 * and two lines tall, with three outlines each inset 1 pixel further.
	 */
	public static final void drawTip(Graphics g) {
		g.setColor(0xfffbdb);
		g.fillRect(0, 0, font.stringWidth(hints[stage]) + 2 * hanCharWidth,
				2 * fontHeight);
		g.setColor(0xfff266);
		g.drawRect(0, 0, font.stringWidth(hints[stage]) + 2 * hanCharWidth,
				2 * fontHeight);
		g.setColor(0xffb8e2);
		g.drawRect(1, 1, font.stringWidth(hints[stage]) + 2 * hanCharWidth - 2,
				2 * fontHeight - 2);
		g.setColor(0xfe4040);
		g.drawRect(2, 2, font.stringWidth(hints[stage]) + 2 * hanCharWidth - 4,
				2 * fontHeight - 4);
		g.setColor(0);
		g.drawString(hints[stage], hanCharWidth, fontHeight / 2,
				0);
	}

	/**
	 * Draws the field layers in order (ground, house, plot markers, plants, cat, tool panel,
	 * notices), offset by the map scroll; it also removes withered plants and updates the tutorial
	 * stage as a side effect.
	 */
	private void drawField(Graphics g) {
		g.drawImage(groundImage, offsetX, offsetY, 0);
		// The house sits 5 pixels from the ground's left edge with its bottom at y 134, so taller
		// house images grow upward.
		g.drawImage(houseImages[progressData[2]], 5 + offsetX, 134
				- houseImages[progressData[2]].getHeight() + offsetY, 0);
		for (int i = 0; i < ownedPlots; i++) {
			g.drawImage(plotMarker, gridData[i][1] - 40 + offsetX,
					gridData[i][2] - 20 + offsetY, 0);
		}
		for (int i = 0; i < 16; i++) {
			if (plants[i] != null) {
				// A plant at stage 4 is dropped and its row marked unplanted here rather than in
				// input handling, so the notice appears on the next frame that draws the field.
				if (plants[i].getStage() == 4) {
					witheredNotice = true;
					gridData[i][3] = 0;
					plants[i] = null;
				} else {
					plants[i].render(g);
				}
			}
		}
		if (tutorialMode) {
			int num1 = 0;
			int num2 = 0;
			for (int i = 0; i < 16; i++) {
				if (plants[i] != null) {
					num1++;
					// The tutorial reaches stage 9 when every plant present has both flags at 0
					// and is below stage 3; with no plants the stage is left alone.
					if (plants[i].getFertilizerFlag() == 0
							&& plants[i].getWaterFlag() == 0
							&& plants[i].getStage() < 3) {
						num2++;
					}
				}
			}
			if ((num1 == num2) && num1 != 0) {
				stage = 9;
			}
		}
		if (catTurning) {
			catOffset -= 3;
			if (catOffset == 0) {
				catTurning = false;
			}
		} else {
			catOffset += 3;
			if (catOffset == 99) {
				catTurning = true;
			}
		}
		// The cat alternates two frames per direction: 0 and 1 while walking out, 3 and 4 while
		// walking back, since frame only takes 0 or 1.
		if (catTurning) {
			frame++;
			if (frame >= 2) {
				frame = 0;
			}			
			g.drawImage(catFrames[frame + 3], 220 + catOffset+ offsetX,
					60 + offsetY, 0);
		}else {
			frame++;
			if (frame >= 2) {
				frame = 0;
			}			
			g.drawImage(catFrames[frame], 220 + catOffset+ offsetX,
					60 + offsetY, 0);
		}
		drawPanel(g);
		if (witheredNotice) {
			g.setColor(0xffffff);
			// The notice box is centred on the 240 by 320 screen, one character wider than the
			// first line on each side and three lines tall; both text lines start at the first
			// line's left edge.
			g.fillRect((240 - font.stringWidth("由于植物长时间无人收获")) / 2
					- hanCharWidth, (320 - 3 * fontHeight) / 2,
					font.stringWidth("由于植物长时间无人收获") + 2 * hanCharWidth, 3 * fontHeight);
			g.setColor(0xfff266);
			g.drawRect((240 - font.stringWidth("由于植物长时间无人收获"))
					/ 2 - hanCharWidth, (320 - 3 * fontHeight) / 2,
					font.stringWidth("由于植物长时间无人收获")
							+ 2 * hanCharWidth, 3 * fontHeight);
			g.setColor(0xffb8e2);
			g.drawRect(
					(240 - font.stringWidth("由于植物长时间无人收获"))
							/ 2 - hanCharWidth + 1, (320 - 3 * fontHeight)
							/ 2 + 1, font.stringWidth("由于植物长时间无人收获")
							+ 2 * hanCharWidth - 2, 3 * fontHeight - 2);
			g.setColor(0xfe4040);
			g.drawRect(
					(240 - font.stringWidth("由于植物长时间无人收获"))
							/ 2 - hanCharWidth + 2, (320 - 3 * fontHeight)
							/ 2 + 2, font.stringWidth("由于植物长时间无人收获")
							+ 2 * hanCharWidth - 4, 3 * fontHeight - 4);
			g.setColor(0);
			g.drawString("由于植物长时间无人收获", (240 - font.stringWidth("由于植物长时间无人收获")) / 2, (320 - fontHeight * 2) / 2,0);
			g.drawString(",植物已经腐烂", (240 - font.stringWidth("由于植物长时间无人收获")) / 2,
					(320 - fontHeight * 2) / 2 + fontHeight, 0);
			noticeTimer++;
			if (noticeTimer >= 30) {
				witheredNotice = false;
				noticeTimer = 0;
			}
		} else {
			if (notOwned) {
				g.setColor(0xfffbdb);
				g.fillRect((240 - font.stringWidth("该土地未购买")) / 2
						- hanCharWidth, (320 - 2 * fontHeight) / 2,
						font.stringWidth("该土地未购买") + 2 * hanCharWidth, 2 * fontHeight);
				g.setColor(0xfff266);
				g.drawRect((240 - font.stringWidth("该土地未购买")) / 2
						- hanCharWidth, (320 - 2 * fontHeight) / 2,
						font.stringWidth("该土地未购买") + 2 * hanCharWidth, 2 * fontHeight);
				g.setColor(0xffb8e2);
				g.drawRect(
						(240 - font.stringWidth("该土地未购买")) / 2
								- hanCharWidth + 1, (320 - 2 * fontHeight) / 2 + 1,
								font.stringWidth("该土地未购买") + 2 * hanCharWidth - 2, 2 * fontHeight - 2);
				g.setColor(0xfe4040);
				g.drawRect(
						(240 - font.stringWidth("该土地未购买")) / 2
								- hanCharWidth + 2, (320 - 2 * fontHeight) / 2 + 2,
								font.stringWidth("该土地未购买") + 2 * hanCharWidth - 4, 2 * fontHeight - 4);
				g.setColor(0);
				g.drawString("该土地未购买", (240 - font.stringWidth("该土地未购买")) / 2, (320 - fontHeight)
						/ 2, 0);
				noticeTimer++;
				if (noticeTimer >= 15) {
					notOwned = false;
					noticeTimer = 0;
				}
			}
		}
	}

	/**
	 * Draws the tool layer for the current subState and, for the menu, runs the slide animation
	 * and enters the chosen tool once the panel has fully hidden.
	 */
	private void drawPanel(Graphics g) {
		switch (subState) {
		case 0:
			if (panelVisible) {
				panelSlide += 4;
				// The highlight edge is drawn only while the panel is fully open, at y equal to
				// menuIndex times the height of one panel image.
				if (panelSlide >= sidePanels[0].getWidth()) {
					panelSlide = sidePanels[0].getWidth();
					g.drawImage(panelEdge, 240 - sidePanels[0].getWidth()
							- panelEdge.getWidth(), menuIndex
							* sidePanels[0].getHeight(), 0);
				}
			} else {
				panelSlide -= 4;
				if (panelSlide <= 0) {
					panelSlide = 0;
					// Each tool loads its images the first time it is chosen and keeps them
					// afterwards; entries 6 and 7 leave for other screens and set the matching
					// tutorial stage.
					switch (menuIndex) {
					case 0:
						subState = 1;
						break;
					case 1:
						if (tutorialMode) {
							stage = 3;
						}
						subState = 2;
						try {
							for (int i = 0; i < plantIcons.length; i++) {
								if (seedIcons[i] == null) {
									seedIcons[i] = Image.createImage("/c/z1/z"
											+ i + ".lz");
								}
								if (plantIcons[i] == null) {
									plantIcons[i] = Image.createImage("/c/z0/z"
											+ i + ".lz");
								}
							}
							if (bagImage == null) {
								bagImage = Image.createImage("/c/f.lz");
							}
							if (bagFrames[0] == null) {
								bagFrames[0] = Image.createImage("/b.lz");
							}
							if (bagFrames[1] == null) {
								bagFrames[1] = Image.createImage("/c.lz");
							}
							if (bagFrames[2] == null) {
								// The four-frame bag cursor loop reuses the two loaded images as
								// 0, 1, 1, 0, so it pulses back and forth.
								bagFrames[2] = bagFrames[1];
							}
							if (bagFrames[3] == null) {
								bagFrames[3] = bagFrames[0];
							}

						} catch (Exception e) {
							System.out.println("包裹种子加载出错!");
						}
						break;
					case 2:
						try {
							for (int i = 0; i < 3; i++) {
								if (sprayFrames[i] == null) {
									sprayFrames[i] = Image.createImage("/c/c"
											+ i + ".lz");
								}
							}
						} catch (Exception e2) {
							System.out.println("清除植物加载图片出错!");
						}
						subState = 4;
						break;
					case 3:
						try {
							for (int i = 0; i < 3; i++) {
								if (waterFrames[i] == null) {
									waterFrames[i] = Image.createImage("/c/k"
											+ i + ".lz");
								}
							}
							// Frames 3 and 4 repeat frames 1 and 2, giving a five-frame animation
							// from three images; the fertiliser frames are built the same way.
							if (waterFrames[3] == null) {
								waterFrames[3] = waterFrames[1];
							}
							if (waterFrames[4] == null) {
								waterFrames[4] = waterFrames[2];
							}
						} catch (Exception e2) {
							System.out.println("水壶加载出错!");
						}
						subState = 5;
						break;
					case 4:
						try {
							for (int i = 0; i < 3; i++) {
								if (fertilizerFrames[i] == null) {
									fertilizerFrames[i] = Image
											.createImage("/c/p" + i + ".lz");
								}
							}
							if (fertilizerFrames[3] == null) {
								fertilizerFrames[3] = fertilizerFrames[1];
							}
							if (fertilizerFrames[4] == null) {
								fertilizerFrames[4] = fertilizerFrames[2];
							}

						} catch (Exception e2) {
							System.out.println("肥料加载出错!");
						}
						subState = 6;
						break;
					case 5:
						try {
							for (int i = 0; i < 3; i++) {
								if (harvestFrames[i] == null) {
									harvestFrames[i] = Image
											.createImage("/c/h" + i + ".lz");
								}
							}
							// The six harvest frames play the three loaded images twice.
							if (harvestFrames[3] == null) {
								harvestFrames[3] = harvestFrames[0];
							}
							if (harvestFrames[4] == null) {
								harvestFrames[4] = harvestFrames[1];
							}
							if (harvestFrames[5] == null) {
								harvestFrames[5] = harvestFrames[2];
							}
						} catch (Exception e2) {
							System.out.println("收获加载出错!");
						}
						subState = 7;
						break;
					case 6:
						nextScreen = 7;
						game.showScreen(7);
						if (tutorialMode) {
							stage = 7;
						}
						break;
					case 7:
						nextScreen = 6;
						game.showScreen(6);
						if (tutorialMode) {
							stage = 1;
						}
						break;
					default:
						break;
					}
					// Every menu choice starts its tool with the bag slot and plot cursor at 0.
					slotCursor = 0;
					plotIndex = 0;
					cursorCol = 0;
					cursorRow = 0;
				}
			}
			for (int i = 0; i < 8; i++) {
				g.drawImage(sidePanels[i], 240 - panelSlide,
						i * sidePanels[i].getHeight(), 0);
			}			
			g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 1:
			g.setColor(0xffffff);
			g.drawString("<左右键移动地图>", 120, 300, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 2:
			g.drawImage(bagImage, 0, 320 - bagImage.getHeight(), 0);
			int j = 0;
			// Icons sit 58 pixels apart and shift left by 232 (four slots) per page. With
			// slotCursor 5 the page offset is 5 / 4 * 232 = 232, so slot 4's icon lands at x 18
			// and the cursor at 9 + 5 % 4 * 58 = 67.
			for (int i = 0; i < 16; i++) {
				if (gridData[i][7] > 0) {
					slotPlantIds[j] = i;
					g.drawImage(plantIcons[i], 18 + j * 58 - slotCursor / 4* 232, 320 - bagImage.getHeight() + 10, 0);
					drawNumber(g, digitImages, gridData[i][7], 30+ j * 58 - slotCursor / 4 * 232, 320- bagImage.getHeight() + 52,0);
					j++;
				}
			}
			bagFrame++;
			if (bagFrame > 3) {
				bagFrame = 0;
			}
			g.drawImage(bagFrames[bagFrame], 9 + slotCursor % 4 * 58, 258, 0);
			g.drawImage(sidePanels[8], 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 3:
			// The chosen seed icon is centred on the plot's coordinates from columns 1 and 2.
			g.drawImage(seedIcons[slotPlantIds[slotCursor]], gridData[plotIndex][1] - seedIcons[slotPlantIds[slotCursor]].getWidth()/ 2 + offsetX, gridData[plotIndex][2]- seedIcons[slotPlantIds[slotCursor]].getHeight()/ 2 + offsetY, 0);
			g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 4:
			if (actionPending) {
				animFrame++;
				// The spray runs animFrame 1 to 6; on the sixth frame the plant is removed and
				// animFrame reset before drawing, so that frame shows sprayFrames[0].
				if (animFrame > 5) {
					plants[plotIndex] = null;
					gridData[plotIndex][3] = 0;
					animFrame = 0;
					actionPending = false;
				}
				g.drawImage(sprayFrames[(animFrame % 3)], gridData[plotIndex][1]+ offsetX, gridData[plotIndex][2]- sprayFrames[0].getHeight() + offsetY, 0);
			} else {
				g.drawImage(sprayFrames[0], gridData[plotIndex][1] + offsetX,gridData[plotIndex][2] - sprayFrames[0].getHeight()+ offsetY, 0);
			}
			g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 5:
			if (actionPending) {
				animFrame++;
				// animFrame 1 to 4 index the five water frames, and at 5 it wraps to 0 before
				// drawing, so no index past 4 is used.
				if (animFrame > 4) {
					animFrame = 0;
					actionPending = false;
				}
				g.drawImage(waterFrames[animFrame], gridData[plotIndex][1]+ offsetX, gridData[plotIndex][2] - waterFrames[0].getHeight() + offsetY,0);
			} else {
				g.drawImage(waterFrames[0], gridData[plotIndex][1] + offsetX,gridData[plotIndex][2] - waterFrames[0].getHeight() + offsetY,0);
			}
			g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 6:
			if (actionPending) {
				animFrame++;
				if (animFrame > 4) {
					animFrame = 0;
					actionPending = false;
				}
				g.drawImage(fertilizerFrames[animFrame], gridData[plotIndex][1]+ offsetX,gridData[plotIndex][2] - fertilizerFrames[0].getHeight()+ offsetY, 0);
			} else {
				g.drawImage(fertilizerFrames[0], gridData[plotIndex][1]+ offsetX,gridData[plotIndex][2] - fertilizerFrames[0].getHeight()+ offsetY, 0);
			}
			g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			return;
		case 7:
			if (actionPending) {
				animFrame++;
				if (animFrame > 5) {
					// The yield randomInt(random, 5) + 1 is added to column 6 of the row named by
					// the plant's type, so it has to be read before plants[plotIndex] is cleared
					// on the next line.
					harvestAmount = randomInt(random, 5) + 1;
					gridData[plants[plotIndex].getType()][6] += harvestAmount;
					harvestShown = true;
					plants[plotIndex] = null;
					gridData[plotIndex][3] = 0;
					animFrame = 0;
					actionPending = false;
					if (tutorialMode) {
						menuIndex = 6;
						stage = 6;
					}
				}
				g.drawImage(harvestFrames[animFrame], gridData[plotIndex][1]+ offsetX - 5, gridData[plotIndex][2]- harvestFrames[0].getHeight() - 5 + offsetY, 0);
			} else {
				g.drawImage(harvestFrames[0], gridData[plotIndex][1] + offsetX,gridData[plotIndex][2] - harvestFrames[0].getHeight()+ offsetY, 0);
			}
			drawCount(g, harvestAmount, gridData[plotIndex][1] + offsetX - 5,
					gridData[plotIndex][2] - harvestFrames[0].getHeight() - 5
							+ offsetY);
			g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			break;
		}
	}

	/**
	 * Draws the yield rising 1 pixel per frame above the plot for 15 frames, after which
	 * harvestShown clears and input resumes.
	 */
	private void drawCount(Graphics g, int i, int x, int y) {
		if (harvestShown) {
			drawNumber(g, digitImages, i, x, y - harvestTimer, 1);
			harvestTimer++;
			if (harvestTimer >= 15) {
				harvestShown = false;
				harvestTimer = 0;
			}
		}
	}

	/**
	 * Moves the tool cursor on a 4 by 4 grid, wrapping on each axis, then recomputes plotIndex;
	 * for example column 3, row 2 gives plot 3 + 2 * 4 = 11.
	 */
	private void moveCursor(int direction) {
		switch (direction) {
		case -4:
		case 54:
			if (cursorCol <= 0) {
				cursorCol = 3;
			} else {
				cursorCol--;
			}
			plotIndex = cursorCol % 4 + cursorRow * 4;
			break;
		case -3:
		case 52:
			if (cursorCol >= 3) {
				cursorCol = 0;
			} else {
				cursorCol++;
			}
			plotIndex = cursorCol % 4 + cursorRow * 4;
			return;
		case -2:
		case 56:
			if (cursorRow >= 3) {
				cursorRow = 0;
			} else {
				cursorRow++;
			}
			plotIndex = cursorCol % 4 + cursorRow * 4;
			return;
		case -1:
		case 50:
			if (cursorRow <= 0) {
				cursorRow = 3;
			} else {
				cursorRow--;
			}
			plotIndex = cursorCol % 4 + cursorRow * 4;
			return;
		}
	}

	// Tiled black wipe: tiles shrink when opening, grow when closing.
	private boolean drawWipe(Graphics g, boolean open) {
		g.setColor(0, 0, 0);
		int startX;
		int startY;
		int fillWidth;
		int fillHeight;
		if (open) {
			// With open true, steps 1 to 10 shrink each 20-pixel tile by 2 pixels from a
			// 1-pixel-larger inset; at step 11 the size is -2, which draws nothing, and the next
			// call returns true, so the wipe takes 12 calls.
			if (wipeStep > 10) {
				wipeStep = 0;
				return true;
			}
			wipeStep++;
			fillWidth = 20 - wipeStep * 2;
			fillHeight = 20 - wipeStep * 2;
			startY = wipeStep;
			startX = wipeStep;
		} else {
			if (wipeStep > 10) {
				wipeStep = 0;
				return true;
			}
			wipeStep++;
			fillWidth = wipeStep * 2;
			fillHeight = wipeStep * 2;
			startX = -wipeStep + 10;
			startY = -wipeStep + 10;
		}
		// 12 columns by 16 rows of 20-pixel tiles cover the 240 by 320 screen.
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 16; j++) {
				g.fillRect(i * 20 + startX, j * 20 + startY, fillWidth,fillHeight);
			}
		}
		return false;
	}
}
