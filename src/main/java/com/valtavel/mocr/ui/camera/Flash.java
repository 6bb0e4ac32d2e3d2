package com.valtavel.mocr.ui.camera;

/** The flash modes supported by the camera. */
public enum Flash {
  /**
   * Always turn the flash on.
   */
  ON,
  
  /**
   * Always turn the flash off.
   */
  OFF,
  
  /**
   * Let the camera decide whether to turn the flash on or off.
   */
  AUTO;
}
