package ru.garnetix.listener.dashboard

/** Marker for the callbacks a dashboard widget can be handed. */
interface DashboardEvent
