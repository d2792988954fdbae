package ui.base;

/**
 * Model 标识接口
 */
public interface ModelMarker {
}
