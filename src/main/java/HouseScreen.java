import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen with two modes on the same 4x4 cursor grid: buying a quantity for a cell, or (build mode)
 * paying to raise the house level or add a plot, with the money kept in the shared saveHeader.
 */
public final class HouseScreen extends BaseScreen {
	private Image bgImage;
	private Image digitImage;
	private Image cellImage;
	private Image dialogBg;
	private Image flashImage;
	private Image successImage;
	private Image failImage;
	private Image titleImage;
	/**
	 * Cursor column, 0 to 3. Horizontal keys wrap it, so 3 moves to 0 and 0 moves to 3.
	 */
	private byte x;
	/**
	 * Cursor row, 0 to 3, wrapping like the column. In build mode only row 0 has actions.
	 */
	private byte y;
	/**
	 * Four cursor animation frames; render steps through them once per frame.
	 */
	private Image[] frameImages;
	private Image[] cursorImages;
	private Image[] menuImages;
	/**
	 * Unit price per grid cell, indexed [row][column]. The index into board is row * 4 + column.
	 */
	private int[][] costTable;
	/**
	 * Quantity chosen in the buy dialog. The keys clamp it to 0..99, so it never needs more than
	 * two digits.
	 */
	private int count;
	/**
	 * False is the buy grid and true is the house/land menu. Key 109 switches between them.
	 */
	private boolean buildMode;
	/**
	 * success, failed, cannotUpgrade and cannotExpand are result messages. While any of them is
	 * set, handleKey ignores every key until render clears it.
	 */
	private boolean success;
	private boolean failed;
	private boolean confirmShown;
	private boolean cannotUpgrade;
	private boolean cannotExpand;
	/**
	 * Price computed when a build action is chosen. It is kept so the confirm key charges the same
	 * amount the dialog showed.
	 */
	private int cost;
	/**
	 * Picks the dialog text in build mode: true for the house upgrade, false for the land
	 * expansion.
	 */
	private boolean upgradeMode;
	private byte frameIndex;
	/**
	 * Counts frames a result message has been shown. It resets after 9 frames.
	 */
	private byte messageTimer;
	
	public HouseScreen(GameCanvas theCanvas) {
		super(theCanvas);
		this.x = 0;
		this.y = 0;
		this.frameImages = new Image[4];
		this.cursorImages = new Image[2];
		this.menuImages = new Image[2];
		this.costTable = new int[4][4];
		this.count = 0;
		this.buildMode = false;
		this.success = false;
		this.failed = false;
		this.confirmShown = false;
		this.cannotUpgrade = false;
		this.cannotExpand = false;
		this.cost = 0;
		this.upgradeMode = true;
		this.frameIndex = 0;
		this.messageTimer = 0;
		// Tells GameLoop this screen has been reached. A purchase made in tutorial mode moves it
		// on to 2.
		GameLoop.progressStage = 1;
		this.count = 0;
		// 初始化价格表：每行价格 = 100 + 行号*40
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 4; ++j) {
				// Every column in a row gets the same price. Example: all of row 3 costs 3 * 40 +
				// 100 = 220.
				this.costTable[i][j] = i * 40 + 100;
			}
		}
		try {
			this.cursorImages[0] = Image.createImage("/e/cursor1.png");
			this.cursorImages[1] = Image.createImage("/e/cursor2.png");
			this.titleImage = Image.createImage("/e/d.lz");
			this.successImage = Image.createImage("/e/e.lz");
			this.failImage = Image.createImage("/e/c.lz");
			this.digitImage = Image.createImage("/a.lz");
			this.cellImage = Image.createImage("/e/a.lz");
			this.dialogBg = Image.createImage("/e/f.lz");
			this.flashImage = Image.createImage("/e/g.lz");
			this.bgImage = Image.createImage("/e/b.lz");
			this.frameImages[0] = Image.createImage("/c1.png");
			this.frameImages[1] = Image.createImage("/c2.png");
			// Frames 2 and 3 reuse the first two images, so the cursor plays c1, c2, c2, c1 and
			// then repeats.
			this.frameImages[2] = this.frameImages[1];
			this.frameImages[3] = this.frameImages[0];
			this.menuImages[0] = Image.createImage("/e/kHouse.png");
			this.menuImages[1] = Image.createImage("/e/kMap.png");
			// Loads only the entries that are still null, so images cached in GameLoop by an
			// earlier instance are not loaded again.
			for (int i = 0; i < GameLoop.seedImages.length; ++i) {
				if (GameLoop.seedImages[i] == null) {
					GameLoop.seedImages[i] = Image.createImage("/c/z0/z" + i + ".lz");
				}
			}
		} catch (Exception e) {
			System.out.println("GameBuy类加载图片出错!");
		}
	}
	
	public final void handleKey(int keyCode) {
		// Keys are dropped while a result message is on screen. The flags are cleared by render,
		// not here.
		if (!this.success && !this.failed && !this.cannotUpgrade && !this.cannotExpand) {
			if (this.confirmShown) {
				switch(keyCode) {
					// Closes the dialog and resets the quantity to 0.
					case -7:
						this.confirmShown = false;
						this.count = 0;
						return;
					case -6:
					case -5:
						if (!this.buildMode) {
							// Confirming a quantity of 0 does nothing, and the dialog stays open.
							if (this.count == 0) {
								return;
							}
							// Total price is quantity times the cell's unit price. Example: 5
							// units at row 2 cost 5 * 180 = 900, taken only if saveHeader[1] is at
							// least 900.
							if (saveHeader[1] >= this.count * this.costTable[this.y][this.x]) {
								saveHeader[1] -= this.count * this.costTable[this.y][this.x];
								// x is already 0..3, so x % 4 equals x. Example: row 2, column 1
								// adds to board[9][7].
								board[this.y * 4 + this.x % 4][7] += this.count;
								this.success = true;
								if (GameLoop.tutorialMode) {
									GameLoop.menuIndex = 1;
									GameLoop.progressStage = 2;
								}
							} else {
								this.failed = true;
							}
						} else if (this.y == 0) {
							if (saveHeader[1] >= this.cost) {
								// Both build purchases set GameLoop.reloadPending, but only when
								// the player can pay.
								GameLoop.reloadPending = true;
								if (this.x == 0) {
									++saveHeader[2];
								} else {
									int owned = 0;
									
									// Counts owned plots, meaning board entries whose column 0
									// equals 1. The count is then used as the index of the plot
									// marked as newly owned.
									for (int i = 0; i < 16; ++i) {
										if (board[i][0] == 1) {
											++owned;
										}
									}
									
									board[owned][0] = 1;
								}
								this.success = true;
								// cost was fixed when the dialog opened. The expansion check at
								// open time ensured fewer than 16 plots were owned.
								saveHeader[1] -= this.cost;
							} else {
								this.failed = true;
							}
						}
						this.confirmShown = false;
						return;
					case -4:
					// Each navigation action accepts two codes: a negative code and a letter code
					// (104 'h', 102 'f', 98 'b', 116 't').
					case 104:
						if (this.count >= 99) {
							this.count = 99;
							return;
						}
						++this.count;
						return;
					case -3:
					case 102:
						if (this.count <= 0) {
							this.count = 0;
							return;
						}
						--this.count;
						return;
					default:
						return;
				}
			} else {
				switch(keyCode) {
					case -7:
						GameLoop.menuOpening = true;
						// In tutorial mode, leaving before any cell has a positive column-7 count
						// sends the tutorial back to stage 0.
						if (GameLoop.tutorialMode) {
							int planted = 0;
							
							for (int i = 0; i < 16; ++i) {
								if (board[i][7] > 0) {
									++planted;
								}
							}
							if (planted == 0) {
								GameLoop.progressStage = 0;
							}
						}
						// Switches to screen 4, then releases screen 6.
						this.screenIndex = 4;
						this.canvas.showScreen(4);
						this.canvas.destroyScreen(6);
						break;
					case -6:
					case -5:
					case 103:
						// In the buy grid, confirm only opens the quantity dialog. Money is
						// checked when the dialog is confirmed.
						if (!this.buildMode) {
							this.confirmShown = true;
							return;
						}
						if (this.y == 0) {
							if (this.x == 0) {
								this.upgradeMode = true;
								// The house level in saveHeader[2] can be raised while it is below
								// 3. The price is the next level times 10000. Example: level 1
								// costs 2 * 10000 = 20000.
								if (saveHeader[2] < 3) {
									this.cost = (saveHeader[2] + 1) * 10000;
									this.confirmShown = true;
								} else {
									this.cannotUpgrade = true;
								}
								return;
							} else if (this.x == 1) {
								this.upgradeMode = false;
								byte owned = 0;
								
								for (int i = 0; i < 16; ++i) {
									if (board[i][0] == 1) {
										++owned;
									}
								}
								if (owned < 16) {
									// Each new plot costs 1000 times the count it would reach.
									// Example: with 4 owned plots, the fifth costs 5000.
									this.cost = (owned + 1) * 1000;
									this.confirmShown = true;
								} else {
									this.cannotExpand = true;
								}
								return;
							}
						}
						// Build-mode cells outside row 0, columns 0 and 1, have no action.
						break;
					case -4:
					case 104:
						if (this.x >= 3) {
							this.x = 0;
							return;
						}
						++this.x;
						return;
					case -3:
					case 102:
						if (this.x <= 0) {
							this.x = 3;
							return;
						}
						--this.x;
						return;
					case -2:
					case 98:
						if (this.y >= 3) {
							this.y = 0;
							return;
						}
						++this.y;
						return;
					case -1:
					case 116:
						if (this.y <= 0) {
							this.y = 3;
							return;
						}
						--this.y;
						return;
					case 109:
						if (this.buildMode) {
							this.buildMode = false;
							return;
						}
						// Build mode cannot be entered during the tutorial, but it can always be
						// left.
						if (!GameLoop.tutorialMode) {
							this.buildMode = true;
						}
				}
			}
		}
	}
	
	public final void render(Graphics graphics) {
		graphics.drawImage(this.bgImage, 0, 0, 0);
		// Draws the money from saveHeader[1] in the bottom area, behind whichever mode is shown.
		this.drawNumber(graphics, this.digitImage, saveHeader[1], 62, 216, 0);
		graphics.setColor(0);
		if (!GameLoop.tutorialMode) {
			graphics.drawString("<0键翻页>", (320 - this.font.stringWidth("<0键翻页>")) / 2, 210, 0);
		}
		int i;
		if (!this.buildMode) {
			for (i = 0; i < 16; ++i) {
				// Clips to one 67x39 cell so the image cannot spill into its neighbours. Cells are
				// laid out 77 pixels apart across and 48 pixels apart down. The clip is reset to
				// the full 320x240 screen before the price is drawn.
				graphics.setClip(10 + 77 * (i % 4), 12 + 48 * (i / 4), 67, 39);
				graphics.drawImage(GameLoop.seedImages[i], 28 + 77 * (i % 4), 48 * (i / 4) - 2, 0);
				graphics.setClip(0, 0, 320, 240);
				this.drawNumberWithSpacing(graphics, this.cellImage, this.costTable[i / 4][i % 4], 44 + 77 * (i % 4), 40 + 48 * (i / 4), 6, 7, 5, true);
			}
			if (GameLoop.tutorialMode) {
				GameLoop.drawHint(graphics);
			}
			if (this.confirmShown) {
				graphics.drawImage(this.dialogBg, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
				graphics.drawImage(this.titleImage, (320 - this.titleImage.getWidth()) / 2, (240 - this.dialogBg.getHeight()) / 2 + 20, 0);
				// The digit strip's width divided by 11 is taken as the width of one glyph.
				// One-digit counts are centred on one glyph width and two-digit counts on two.
				if (this.count < 10) {
					this.drawNumber(graphics, this.digitImage, this.count, (320 - this.digitImage.getWidth() / 11) / 2, (240 - this.digitImage.getHeight()) / 2, 0);
				} else {
					this.drawNumber(graphics, this.digitImage, this.count, (320 - this.digitImage.getWidth() / 11 * 2) / 2, (240 - this.digitImage.getHeight()) / 2, 0);
				}
				graphics.drawImage(this.cursorImages[0], 105, (240 - this.cursorImages[0].getHeight()) / 2, 0);
				graphics.drawImage(this.cursorImages[1], 197, (240 - this.cursorImages[0].getHeight()) / 2, 0);
			} else {
				// The cursor only animates while no dialog is open. The frame wraps from 3 back to
				// 0.
				++this.frameIndex;
				if (this.frameIndex > 3) {
					this.frameIndex = 0;
				}
				// Cursor rows step 49 pixels, against the 48-pixel cells of the grid.
				graphics.drawImage(this.frameImages[this.frameIndex], this.x * 77 + 10, this.y * 49 + 9, 0);
			}
			if (this.success) {
				graphics.drawImage(this.flashImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
				graphics.drawImage(this.successImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
				// The message stays for 9 frames. Clearing it also resets the quantity, so the
				// next dialog starts at 0.
				++this.messageTimer;
				if (this.messageTimer > 8) {
					this.messageTimer = 0;
					this.count = 0;
					this.success = false;
				}
			} else if (this.failed) {
				graphics.drawImage(this.flashImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
				graphics.drawImage(this.failImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
				++this.messageTimer;
				if (this.messageTimer > 8) {
					this.messageTimer = 0;
					this.count = 0;
					this.failed = false;
				}
			}
		} else {
			// The two menu images sit over grid columns 0 and 1 of row 0, the only build cells
			// with actions.
			graphics.drawImage(this.menuImages[0], 28, 11, 0);
			graphics.drawImage(this.menuImages[1], 105, 11, 0);
			if (this.confirmShown) {
				if (this.upgradeMode) {
					graphics.setColor(255, 251, 219);
					// The panel is 11 CJK characters wide and 5 lines tall, centred on the 320x240
					// screen. Three nested rectangles drawn inside it, each one pixel further in,
					// form a coloured border.
					graphics.fillRect((320 - 11 * this.cjkCharWidth) / 2, (240 - 5 * this.fontHeight) / 2, 11 * this.cjkCharWidth, 5 * this.fontHeight);
					graphics.setColor(255, 242, 102);
					graphics.drawRect((320 - 11 * this.cjkCharWidth) / 2, (240 - 5 * this.fontHeight) / 2, 11 * this.cjkCharWidth, 5 * this.fontHeight);
					graphics.setColor(255, 184, 226);
					graphics.drawRect((320 - 11 * this.cjkCharWidth) / 2 + 1, (240 - 5 * this.fontHeight) / 2 + 1, 11 * this.cjkCharWidth - 2, 5 * this.fontHeight - 2);
					graphics.setColor(254, 64, 64);
					graphics.drawRect((320 - 11 * this.cjkCharWidth) / 2 + 2, (240 - 5 * this.fontHeight) / 2 + 2, 11 * this.cjkCharWidth - 4, 5 * this.fontHeight - 4);
					graphics.setColor(0);
					graphics.drawString("你" + "愿意花费" + this.cost + "金币", (320 - 9 * this.cjkCharWidth) / 2, (240 - 3 * this.fontHeight) / 2, 0);
					graphics.drawString("来升级你的房屋吗?", (320 - 9 * this.cjkCharWidth) / 2, (240 - 3 * this.fontHeight) / 2 + this.fontHeight, 0);
					graphics.drawString("是", (320 - 9 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2 + 2 * this.fontHeight, 0);
					// "No" is placed 8 characters to the right of "Yes", within the 9-character
					// text width.
					graphics.drawString("否", (320 - 9 * this.cjkCharWidth) / 2 + 8 * this.cjkCharWidth, (240 - 2 * this.fontHeight) / 2 + 2 * this.fontHeight, 0);
				} else {
					graphics.setColor(255, 251, 219);
					graphics.fillRect((320 - 11 * this.cjkCharWidth) / 2, (240 - 5 * this.fontHeight) / 2, 11 * this.cjkCharWidth, 5 * this.fontHeight);
					graphics.setColor(255, 242, 102);
					graphics.drawRect((320 - 11 * this.cjkCharWidth) / 2, (240 - 5 * this.fontHeight) / 2, 11 * this.cjkCharWidth, 5 * this.fontHeight);
					graphics.setColor(255, 184, 226);
					graphics.drawRect((320 - 11 * this.cjkCharWidth) / 2 + 1, (240 - 5 * this.fontHeight) / 2 + 1, 11 * this.cjkCharWidth - 2, 5 * this.fontHeight - 2);
					graphics.setColor(254, 64, 64);
					graphics.drawRect((320 - 11 * this.cjkCharWidth) / 2 + 2, (240 - 5 * this.fontHeight) / 2 + 2, 11 * this.cjkCharWidth - 4, 5 * this.fontHeight - 4);
					graphics.setColor(0);
					graphics.drawString("你" + "愿意花费" + this.cost + "金币", (320 - 9 * this.cjkCharWidth) / 2, (240 - 3 * this.fontHeight) / 2, 0);
					graphics.drawString("来扩建你的土地吗?", (320 - 9 * this.cjkCharWidth) / 2, (240 - 3 * this.fontHeight) / 2 + this.fontHeight, 0);
					graphics.drawString("是", (320 - 9 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2 + 2 * this.fontHeight, 0);
					graphics.drawString("否", (320 - 9 * this.cjkCharWidth) / 2 + 8 * this.cjkCharWidth, (240 - 2 * this.fontHeight) / 2 + 2 * this.fontHeight, 0);
				}
			} else {
				++this.frameIndex;
				if (this.frameIndex > 3) {
					this.frameIndex = 0;
				}
				graphics.drawImage(this.frameImages[this.frameIndex], this.x * 77 + 10, this.y * 49 + 9, 0);
			}
			if (this.success) {
				graphics.setColor(255, 251, 219);
				// The box is sized from the upgrade text plus two characters of padding. The land
				// message is also six characters, so the same box fits it.
				graphics.fillRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 242, 102);
				graphics.drawRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 184, 226);
				graphics.drawRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2 + 1, (240 - 2 * this.fontHeight) / 2 + 1, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth - 2, 2 * this.fontHeight - 2);
				graphics.setColor(254, 64, 64);
				graphics.drawRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2 + 2, (240 - 2 * this.fontHeight) / 2 + 2, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth - 4, 2 * this.fontHeight - 4);
				graphics.setColor(0);
				// The text follows the cursor column, not upgradeMode. Column 0 is the house
				// upgrade and column 1 is the land expansion.
				if (this.x == 0) {
					graphics.drawString("升级房屋成功", (320 - this.font.stringWidth("升级房屋成功")) / 2, (240 - this.font.getHeight()) / 2, 0);
				} else {
					graphics.drawString("扩建土地成功", (320 - this.font.stringWidth("升级房屋成功")) / 2, (240 - this.font.getHeight()) / 2, 0);
				}
				// Unlike the buy grid, a build result does not reset the quantity.
				++this.messageTimer;
				if (this.messageTimer > 8) {
					this.messageTimer = 0;
					this.success = false;
				}
			} else if (this.failed) {
				graphics.setColor(255, 251, 219);
				graphics.fillRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 242, 102);
				graphics.drawRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 184, 226);
				graphics.drawRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2 + 1, (240 - 2 * this.fontHeight) / 2 + 1, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth - 2, 2 * this.fontHeight - 2);
				graphics.setColor(254, 64, 64);
				graphics.drawRect((320 - this.font.stringWidth("升级房屋成功") - 2 * this.cjkCharWidth) / 2 + 2, (240 - 2 * this.fontHeight) / 2 + 2, this.font.stringWidth("升级房屋成功") + 2 * this.cjkCharWidth - 4, 2 * this.fontHeight - 4);
				graphics.setColor(0);
				if (this.x == 0) {
					graphics.drawString("升级房屋失败", (320 - this.font.stringWidth("升级房屋成功")) / 2, (240 - this.font.getHeight()) / 2, 0);
				} else {
					graphics.drawString("扩建土地失败", (320 - this.font.stringWidth("升级房屋成功")) / 2, (240 - this.font.getHeight()) / 2, 0);
				}
				++this.messageTimer;
				if (this.messageTimer > 8) {
					this.messageTimer = 0;
					this.failed = false;
				}
			} else if (this.cannotUpgrade) {
				graphics.setColor(255, 251, 219);
				graphics.fillRect((320 - this.font.stringWidth("你的房屋不需要升级!") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("你的房屋不需要升级!") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 242, 102);
				graphics.drawRect((320 - this.font.stringWidth("你的房屋不需要升级!") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("你的房屋不需要升级!") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 184, 226);
				graphics.drawRect((320 - this.font.stringWidth("你的房屋不需要升级!") - 2 * this.cjkCharWidth) / 2 + 1, (240 - 2 * this.fontHeight) / 2 + 1, this.font.stringWidth("你的房屋不需要升级!") + 2 * this.cjkCharWidth - 2, 2 * this.fontHeight - 2);
				graphics.setColor(254, 64, 64);
				graphics.drawRect((320 - this.font.stringWidth("你的房屋不需要升级!") - 2 * this.cjkCharWidth) / 2 + 2, (240 - 2 * this.fontHeight) / 2 + 2, this.font.stringWidth("你的房屋不需要升级!") + 2 * this.cjkCharWidth - 4, 2 * this.fontHeight - 4);
				graphics.setColor(0);
				// Raised when the house level is already 3 or more. It is cleared after 9 frames
				// like the other messages.
				graphics.drawString("你的房屋不能升级!", (320 - this.font.stringWidth("你的房屋不能升级!")) / 2, (240 - this.font.getHeight()) / 2, 0);
				++this.messageTimer;
				if (this.messageTimer > 8) {
					this.messageTimer = 0;
					this.cannotUpgrade = false;
				}
			} else if (this.cannotExpand) {
				graphics.setColor(255, 251, 219);
				graphics.fillRect((320 - this.font.stringWidth("你的土地不能扩建!") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("你的土地不能扩建!") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 242, 102);
				graphics.drawRect((320 - this.font.stringWidth("你的土地不能扩建!") - 2 * this.cjkCharWidth) / 2, (240 - 2 * this.fontHeight) / 2, this.font.stringWidth("你的土地不能扩建!") + 2 * this.cjkCharWidth, 2 * this.fontHeight);
				graphics.setColor(255, 184, 226);
				graphics.drawRect((320 - this.font.stringWidth("你的土地不能扩建!") - 2 * this.cjkCharWidth) / 2 + 1, (240 - 2 * this.fontHeight) / 2 + 1, this.font.stringWidth("你的土地不能扩建!") + 2 * this.cjkCharWidth - 2, 2 * this.fontHeight - 2);
				graphics.setColor(254, 64, 64);
				graphics.drawRect((320 - this.font.stringWidth("你的土地不能扩建!") - 2 * this.cjkCharWidth) / 2 + 2, (240 - 2 * this.fontHeight) / 2 + 2, this.font.stringWidth("你的土地不能扩建!") + 2 * this.cjkCharWidth - 4, 2 * this.fontHeight - 4);
				graphics.setColor(0);
				// Raised when all 16 plots are owned.
				graphics.drawString("你的土地不能扩建!", (320 - this.font.stringWidth("你的土地不能扩建!")) / 2, (240 - this.font.getHeight()) / 2, 0);
				++this.messageTimer;
				if (this.messageTimer > 8) {
					this.messageTimer = 0;
					this.cannotExpand = false;
				}
			}
		}
	}
}
