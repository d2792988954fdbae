package ui.base;

/**
 * View 标识接口
 */
public interface ViewMarker {
}
